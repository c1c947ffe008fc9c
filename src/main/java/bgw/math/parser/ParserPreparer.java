package bgw.math.parser;

import java.util.Stack;
import java.util.StringTokenizer;

/**
*  Performs preprocessing needed to replace two character
*     operators such as >= and != with single characters.
*
*/
public class ParserPreparer {

    /**
    *   Given the expression to be parsed, replaces the if statement contained therein
    *   between ifIndex and matchedParensIndex
    */
    public static String replaceIf (String expression, int ifIndex, int matchedParensIndex) throws ParserException {
        // ifIndex is the 'i' of "if", so +2 starts at the opening parenthesis and the
        // substring runs through the closing one. For "2*if(a<1,3,4)" with indices 2 and 12, this
        // gives "(a<1,3,4)".
        String ifExpression = expression.substring(ifIndex + 2, matchedParensIndex + 1);
        // The outer parentheses are dropped and the rest is split on commas or semicolons. Nested
        // ifs hold no separators here only because they were converted earlier.
        StringTokenizer tokenizer = new StringTokenizer(ifExpression.substring(1,ifExpression.length()-1),",;");
        // StringTokenizer skips empty pieces, so "if(a,,b)" counts two parts and is rejected.
        if (tokenizer.countTokens() != 3) throw new ParserException("Invalid if statement: must contain three parts");
        String []expressions = new String [3];
        for (int i=0; i<expressions.length; i++) expressions[i] = tokenizer.nextToken();
        ifExpression = convertIf(expressions);
        // the closing parenthesis of the if statement is kept and closes the converted expression
        return expression.substring(0, ifIndex) + ifExpression + expression.substring(matchedParensIndex);
    }

   /**
   * Creates an arithmetic expression that performs the same operation as an if statement with the three arguments.
   *
   */
   public static String convertIf (String []expression) {
      return convertIf(expression[0], expression[1], expression[2]);
   }
   
   /**
   * Creates an arithmetic expression that performs the same operation as an if statement with the three arguments.
   * The returned expression lacks its final closing parenthesis.
   *
   * For purposes of ternary operator, if test returns 0, it is false, otherwise true. If test is true,
   *   returns replace if otherwise replaces otherwise.
   *
   * @param test expression defining the test for the if statement
   * @param replaceIf the value if test is true
   * @param replaceOtherwise the value if test is false
   */
   public static String convertIf (String test, String replaceIf, String replaceOtherwise) {
      // Yields "((t)*(a) + (1-(t))*(b)", leaving the first parenthesis open. The test text appears
      // twice. The result picks a or b only when the test is 0 or 1; a test of 2 gives 2a - b.
      return "((" + test + ")*(" + replaceIf + ") + (1-(" + test + "))*(" + replaceOtherwise + ")";
   }

   /**
   * Finds the index of the close parenthesis that matches the open parenthesis at expression.charAt(start)
   *
   * @param expression the string to search for matching parenthesis
   * @param start index of first parenthesis to match
   */
   public static int matchParenthesis (String expression, int start) throws ParserException {
      Stack parens = new Stack();
      // The stack only counts depth. Returning as soon as it empties means pop never runs on an
      // empty stack.
      parens.push(new Character(expression.charAt(start)));
      for (int i=start+1; i<expression.length(); i++) {
         if (expression.charAt(i) == '(') parens.push(new Character(expression.charAt(i)));
         else if (expression.charAt(i) == ')') {
            parens.pop();
            if (parens.isEmpty()) return i;
         }
      }
      // Reached when the string ends with the starting parenthesis still open.
      throw new ParserException("Parenthesis do not match");
   }

   /**
   *  Scans the expression for an if statement, starting from the back (innermost statements are searched first.
   *  Once each if statement is found, converts the statement to an arithmetic expression.
   *
   */
   public static String replaceAllIf (String expression) throws ParserException {
      int index;
      // Scanning back to front converts inner ifs first. A replacement leaves the text before the
      // 'i' untouched, so the positions still to scan keep their meaning.
      for (int i=expression.length()-1; i>=2; i--) {
         if (expression.charAt(i) == '(' && expression.charAt(i-1) == 'f' && expression.charAt(i-2) == 'i') {
            index = matchParenthesis(expression, i);
            expression = ParserPreparer.replaceIf(expression, i-2, index);
         }
      }
      return expression;
   }
      
   /**
   * Replaces all occurrences of a token in the expression with another token.
   *
   * @param expression The entire expression in which to replace tokens.
   * @param searchFor The token for which to search, e.g. ">="
   * @param replace The token with which to replace matches of searchFor, e.g. "@"
   */
   public static String replaceAll (String expression, String searchFor, String replace) {
      // The search restarts at the beginning each time. searchFor must be non-empty and must not
      // occur in replace, or the loop never ends.
      int pos = expression.indexOf(searchFor);
      while (pos >= 0) {
         expression = expression.substring(0, pos) + replace + expression.substring(pos + searchFor.length());
         pos = expression.indexOf(searchFor);
      }
      return expression;
   }

   /**
   *  Replaces all two character substrings with single character equivalents, and processes if statements.
   *  <P>
   *  Replaces the following sequences:
   *  "<=" "@"
   *  ">=" "$"
   *  "!=" "#"
   *  " "  ""
   */
   public static String parse (String expression) throws ParserException {
      // "and" and "or" go first, as whole words while the spaces still part them from names such
      // as "score". Spaces go next so two-character operators written with a space between them
      // are still matched.
      expression = expression.replaceAll("\\band\\b", "&");
      expression = expression.replaceAll("\\bor\\b", "|");
      expression = replaceAll(expression, " ", "");
      expression = replaceAll(expression, "<=", "@");
      expression = replaceAll(expression, ">=", "$");
      expression = replaceAll(expression, "!=", "#");
      // Runs last. convertIf inserts spaces around "+", and they stay because space removal has
      // already run.
      expression = replaceAllIf(expression);
      return expression;
   }

   /**
   *  Undoes the encoding done by parse.
   *
   */
   public static String decode (String expression) {
      // Not a full inverse: spaces removed by parse and converted if statements are not restored.
      expression = replaceAll(expression, "@", "<=");
      expression = replaceAll(expression, "$", ">=");
      expression = replaceAll(expression, "#", "!=");
      expression = replaceAll(expression, "&", "and");
      expression = replaceAll(expression, "|", "or");
      return expression;
   }

   public static void main (String args[]) {
      try {
         String expression;
         expression = "if  (x <= 1;   3;     4)";
         expression = replaceAll(expression, " ", "");
         System.out.println("Original:  " + expression);
         expression = decode(parse(expression));
         System.out.println("PreParsed: " + expression);
         }
      catch (ParserException te) {
         System.out.println(te);
      }
   }
}
