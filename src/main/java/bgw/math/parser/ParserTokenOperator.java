package bgw.math.parser;

/**
* Represents operators (superclass).
*
*/
public abstract class ParserTokenOperator extends ParserToken {

    /**
    * List of test operators, defined to access easily.
    */
    protected static final String LESS_THAN = "<";
    protected static final String GREATER_THAN = ">";
    protected static final String EQUAL = "=";
    protected static final String LESS_OR_EQUAL = "@";
    protected static final String GREATER_OR_EQUAL = "$";
    protected static final String NOT_EQUAL = "#";
    protected static final String AND = "&";
    protected static final String OR = "|"; 
    /**
    * A string consisting of all the test operators. For easy access in other classes.
    */
    public static final String TEST_OPS = "<>=@$#&|";
    
    /**
    * Operator (String) for given object.
    */
    protected String op = "";

    /**
    * Accessor method for instance variable. 
    */
    public String getOperator () {
        return op;
    }

    /**
    * Returns true
    */
    public boolean isOperator () {
        return true;
    }

    /**
    * Returns true if op is "("
    */
    public boolean isOpenParen () {
        // Parentheses travel as operator tokens. Only ParserTokenBinary lists "(" and ")" among
        // its operators.
        return op.equals("(");
    }

    /**
    * Returns true if op is ")"
    */
    public boolean isCloseParen () {
        return op.equals(")");
    }

    /**
    * Returns operator (op) and its precedence (which is abstract, and depends on type of the operator)
    */
    public String toString () {
        // getPrecedence looks op up in the subclass table, so this depends on op having been
        // validated by the subclass constructor.
        return op + " (Precedence: " + getPrecedence() + ")";
    }

    /**
    * Returns abstract int, "precedence."
    */
    public abstract int getPrecedence ();
}
