package bgw.math.parser;

/**
* Thrown when a mathematical expression cannot be parsed.
* 
*/
public class ParserException extends Exception {

    /**
     * The no-argument form carries the generic "Invalid token" message.
     */
    public ParserException () {
        super("Invalid token");
    }

    public ParserException (String msg) {
        super(msg);
    }
}
