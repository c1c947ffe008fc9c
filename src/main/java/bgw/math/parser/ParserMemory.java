package bgw.math.parser;

import java.util.Hashtable;

/**
* Stores variables by name. The variables can be placed in the memory by {@link #setVariable(String, double) setVariable},
*   and then used in an expression by name.
*
*/
public class ParserMemory {

    /** * Stores the variables. */
    private Hashtable memory;

    /**
    * Constructor for ParserMemory. Initializes the memory (Hashtable) instance variable,
    *   and stores the constants Pi and e in it.
    *
    */
    public ParserMemory () {
        memory = new Hashtable();
        // Pi and e are ordinary entries, so a fresh memory already holds two variables and
        // setVariable can overwrite them.
        memory.put("Pi", new Double(Math.PI));
        memory.put("e", new Double(Math.E));
    }

    /**
    * Puts (name, num) into the ParserMemory.
    *
    * @param name the name of the variable
    * @param num the numerical value for the variable
    */
    public void setVariable (String name, double num) {
        // An existing name is replaced. A null name throws NullPointerException from the
        // Hashtable.
        memory.put(name, new Double(num));
    }

    /**
    *Returns the number of variables currently in memory.
    */
    public int getVariableCount () {
        return memory.size();
    }

    /**
    * Checks if the memory contains a variable (name, value) with key name. 
    */
    public boolean isVariable (String name) {
        // Lookup is case-sensitive: "pi" is not defined even though "Pi" is.
        if (memory.get(name) != null) return true;
        else return false;
    }

    /**
    * Returns the value stored as a variable with a given name.
    *
    * @param name Key (name) for variable
    */
    public double getVariable (String name) throws ParserException {
        Double x = (Double)memory.get(name);
        if (x != null) return x.doubleValue();
        else throw new ParserException("undefined variable: " + name);
    }

    /**
    * Returns the variables (name=value) currently in memory. Each variable is on a separate line.
    */
    public String toString () {
        // Hashtable prints as "{Pi=3.14..., e=2.71...}". Only the commas become line breaks, so
        // the braces and the space after each comma stay, and line order follows the Hashtable.
        return ParserPreparer.replaceAll(memory.toString(), ",", "\n");
    }
}
