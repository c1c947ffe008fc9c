package bgw.math.parser;

/**
* Represents an operator that takes two operands,
*   such as addition, subtraction, multiplication, etc.
*   All binary operators are single character.
*
*/
public class ParserTokenBinary extends ParserTokenOperator {

   /** Single character operators.
   *  OPERATORS and PRECEDENCE match exactly to give
   *    the precedence of the operator by the same name.
   */
   public static String OPERATORS = "+-/*%^()<>=@$#&|";
   /** Precedence of OPERATORS */
   protected static int [] PRECEDENCE = {3, 3, 4, 4, 4,
                                                          6, 0, 9,
                                                          2, 2, 2, 2,
                                                          2, 2, 1, 1};

   /**
   * Constructor for binary operator. op must be one of OPERATORS.
   *
   * @param _op the binary operator
   */
   public ParserTokenBinary (String _op) throws ParserException {
       // "(" and ")" are in OPERATORS, so parentheses are built as binary tokens too.
       if (ParserTokenBinary.OPERATORS.indexOf(_op) >= 0) op = _op;
       else throw new ParserException("invalid operator: " + _op);
   }

   /**
   * Evaluates the binary operator on the two numbers.
   * @return Returns a ParserTokenNumeric containing the return value, or null, if op was invalid.
   */
   public ParserTokenNumeric evaluate (double x, double y) {
       // For the non-commutative operators, x is the right operand and y the left. For "-",
       // evaluate(2, 5) gives 3; for "^" it gives 25.
       if (op.equals("+"))         return new ParserTokenNumeric(x + y);
       else if (op.equals("-"))    return new ParserTokenNumeric(y - x);
       else if (op.equals("*"))    return new ParserTokenNumeric(x * y);
       else if (op.equals("/"))    return new ParserTokenNumeric(y / x);
       else if (op.equals("%"))    return new ParserTokenNumeric(y % x);
       else if (op.equals("^"))    return new ParserTokenNumeric(Math.pow(y, x));
       else if (op.equals("<"))    {
           // Comparisons yield exactly 1 or 0, which "&", "|" and the arithmetic if conversion
           // depend on.
           if (y < x) return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals("@"))    {
           if (y <= x) return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals(">"))    {
           if (y > x) return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals("$"))    {
           if (y >= x) return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals("="))    {
           if (y == x) return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals("#"))    {
           if (y != x) return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals("&"))    {
           // Only exactly 1 counts as true, so 2 & 1 yields 0.
           if (x == 1 && y == 1)
              return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else if (op.equals("|"))    {
           if (x == 1 || y == 1)
              return new ParserTokenNumeric(1);
           else return new ParserTokenNumeric(0);
       }
       else return null;
   }

   /**
   *  Returns the precedence of op.
   */
   public int getPrecedence () {
       // Parallel lookup: op's position in OPERATORS picks its PRECEDENCE entry. "(" gets 0,
       // "and"/"or" 1, comparisons 2, "+" and "-" 3, "*", "/" and "%" 4, and "^" 6.
       return ParserTokenBinary.PRECEDENCE[ParserTokenBinary.OPERATORS.indexOf(op)];
   }

   /**
   * Returns true is op is a legal binary operator.
   */
   public static boolean isOperator (String op) {
       if (ParserTokenBinary.OPERATORS.indexOf(op) >= 0) return true;
       else return false;
   }

   /**
   * Returns String of "Binary: " and op.
   */
   public String toString () {
       return "Binary: " + super.toString();
   }
}
