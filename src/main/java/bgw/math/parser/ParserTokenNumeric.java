package bgw.math.parser;

/**
*  Represents a numeric double value for an term in a mathematical expression.
*
*/
public class ParserTokenNumeric extends ParserToken {

    private double number = 0; 

    /**
    * Constructor for ParserTokenNumeric. Accepts number as argument for instance variable number.
    */
    public ParserTokenNumeric (double _number) {
        number = _number;
    }

    /**
    * Constructor for ParserTokenNumeric. Attempts to get a value for instance variable number by parsing _number.
    *
    * @param _number numeric string to parse
    *
    */
    public ParserTokenNumeric (String _number) throws ParserException {
        // Double.valueOf also accepts surrounding whitespace, exponents such as "1e3", and "NaN"
        // or "Infinity". A null string throws NullPointerException, which is not wrapped.
        try {number = Double.valueOf(_number).doubleValue();}
        catch (NumberFormatException ne) {throw new ParserException("Invalid numeric format: " + _number);}
    }

    /**
    * Returns true if num can be successfully converted to a double.
    *
    * @param num the string to test
    */
    public static boolean isNumber (String num) {
        // Uses the same conversion as the String constructor, so that constructor does not throw
        // when this returns true.
        try {
            Double.valueOf(num); 
            return true;
        }
        catch (NumberFormatException ne) {return false;}
    }

    /** * Accessor method for instance variable number. */
    public double getNumber () {
        return number;
    }

    /** * Returns a String representation of number. */
    public String toString () {
        return String.valueOf(number);
    }
    
    /** * Returns true */
    public boolean isNumber () {
        return true;
    }
}
