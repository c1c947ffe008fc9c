package bgw.math.parser;

/**
*  Represents a variable (String) for a term in a mathematical expression.
*
*/
public class ParserTokenVariable extends ParserToken {

    /** * Stores the name of the variable. */
    private String name = null;

    /** * Constructor for ParserTokenVariable. Accepts name as argument for instance variable name.
    *   
    * @param _name the name of this Variable.
    * 
    */
    public ParserTokenVariable (String _name) {
       name = _name;
    }

    /**
    *   Returns double stored at name in memory.
    * 
    * @param memory the ParserMemory to search.
    * @return the double stored at name in memory.
    */
    public double getValue (ParserMemory memory) throws ParserException {
       // The name is resolved only now, so the value reflects memory at evaluation time. An
       // undefined name throws ParserException.
       return memory.getVariable(name);
    }

    /** 
    * Returns "Variable " and name.
    */
    public String toString () {
       return "Variable " + name;
    }       
    
    /** * Returns true */
    public boolean isVariable () {
       return true;
    }
}
