package bgw.math.parser;

/**
*  Represents those operators that take one operand,
 *   such as sin, cos, log, etc.
*
*/
public class ParserTokenUnitary extends ParserTokenOperator {

   /** Each unitary operator is one or more characters long.
   *    (there are a couple of instances uses abbreviations).
   *  OPERATORS and PRECEDENCE match each other exactly to
   *    give the precedence for a given operator.
   */
   public static final String OPERATORS [] =
           {"-", "copyright", "sin", "cos", "tan",
            "asin", "acos", "atan", "exp", "ln", "log",
            "abs", "sqr", "sqrt", "fact", "round",
            "degrees", "radians"};
   /** Precedence of OPERATORS */
   protected static int PRECEDENCE [] =
           {5, 7, 7, 7, 7,
            7, 7, 7, 7, 7, 7,
            7, 7, 7, 7, 7, 
            7, 7};

   /**
   * Constructor. Sets op equal to _op if _op is in array OPERATORS.
   * Otherwise, throws ParserException.
   *
   * @param _op operator to set for this Unitary
   */
   public ParserTokenUnitary (String _op) throws ParserException {
       // Lookup ignores case, so op keeps the caller's spelling, such as "SIN".
       if (ParserTokenUnitary.indexOfOperator(_op) >= 0) op = _op;
       else throw new ParserException("invalid operator: " + _op);
   }

   /**
   * Evaluates the unitary operator on the number.
   *
   * @param x number on which to perform operation
   * @return a ParserTokenNumeric containing the result, or null, if op was invalid.
   */
   public ParserTokenNumeric evaluate (double x) {
       // Names match ignoring case, as in the constructor. "log" divides natural logarithms, so
       // log(100) is about 2 up to rounding. "round" yields a long widened to double.
       if (op.equals("-"))                    return new ParserTokenNumeric(-x);
       else if (op.equalsIgnoreCase("sin"))   return new ParserTokenNumeric(Math.sin(x));
       else if (op.equalsIgnoreCase("cos"))   return new ParserTokenNumeric(Math.cos(x));
       else if (op.equalsIgnoreCase("tan"))   return new ParserTokenNumeric(Math.tan(x));
       else if (op.equalsIgnoreCase("asin"))  return new ParserTokenNumeric(Math.asin(x));
       else if (op.equalsIgnoreCase("acos"))  return new ParserTokenNumeric(Math.acos(x));
       else if (op.equalsIgnoreCase("atan"))  return new ParserTokenNumeric(Math.atan(x));
       else if (op.equalsIgnoreCase("exp"))   return new ParserTokenNumeric(Math.exp(x));
       else if (op.equalsIgnoreCase("ln"))    return new ParserTokenNumeric(Math.log(x));
       else if (op.equalsIgnoreCase("log"))   return new ParserTokenNumeric(Math.log(x)/Math.log(10));
       else if (op.equalsIgnoreCase("abs"))   return new ParserTokenNumeric(Math.abs(x));
       else if (op.equalsIgnoreCase("sqr"))   return new ParserTokenNumeric(x*x);
       else if (op.equalsIgnoreCase("sqrt"))  return new ParserTokenNumeric(Math.sqrt(x));
       else if (op.equalsIgnoreCase("fact")) return new ParserTokenNumeric(ParserTokenUnitary.fact(x));
       else if (op.equalsIgnoreCase("round")) return new ParserTokenNumeric(Math.round(x));
       else if (op.equalsIgnoreCase("degrees")) return new ParserTokenNumeric((180 / Math.PI) * x);
       else if (op.equalsIgnoreCase("radians")) return new ParserTokenNumeric((Math.PI * x) / 180);
       else if (op.equalsIgnoreCase("copyright")) {
          // Evaluating this operator prints a notice to standard output and yields 0.
          System.out.println("\nParser (c) Jane Q. Sample. All Rights Reserved");
          System.out.println();
          System.out.println("Free ONLY for noncommercial, educational purposes. For all other uses");
          System.out.println("you MUST obtain a license. Contact [author@mail.example] for details.\n");
          return new ParserTokenNumeric(0);
       }
       else return null;
   }


   /**
   *  Returns the precedence of op.
   */
   public int getPrecedence () {
       // Same parallel-table lookup as ParserTokenBinary. Unary minus gets 5, above "*" and "/" at
       // 4 but below "^" at 6; named functions get 7.
       return ParserTokenUnitary.PRECEDENCE[ParserTokenUnitary.indexOfOperator(op)];
   }

   /**
   * Returns String "Unitary: " and what is returned from Operator.toString().
   */
   public String toString () {
       return "Unitary: " + super.toString();
   }

   /**
   * Returns true if oper is an operator, false otherwise.
   */
   public static boolean isOperator (String oper) {
      if (ParserTokenUnitary.indexOfOperator(oper) >= 0) return true;
      else return false;
   }

   /**
   * Returns the factorial of number, or 0 if number is less than 1.
   */
   private static double fact (double number) {
      // Anything below 1, including 0, returns 0.
      if (number >= 1) {
        double f = 1;
        // Multiplies the whole numbers up to number, so fact(3.5) is 6. From 171 on, the double
        // overflows to Infinity.
        for (int i=1; i<=number; i++) f *= i;
        return f;
      }
      else return 0;
   }

   /**
   * Returns index in OPERATORS array of given operator, or -1 if not found.
   * Case insensitive comparison.
   *
   * @param op operator to look up
   */
   protected static int indexOfOperator (String op) {
      for (int i=0; i<OPERATORS.length; i++) {
         // The first case-insensitive match wins. A null op matches nothing and gives -1.
         if (OPERATORS[i].equalsIgnoreCase(op)) return i;
      }
      return -1;
   }
}
