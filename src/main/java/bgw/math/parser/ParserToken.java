package bgw.math.parser;

/**
* Element of a mathematical expression. All are subclasses.
*
*/
public abstract class ParserToken {

   /**
   * Returns true if this is a ParserTokenNumeric
   */
   public boolean isNumber () {return false;}

   /**
   * Returns true if this is a ParserTokenVariable
   */
   public boolean isVariable () {return false;}

   /**
   * Returns true if this is a ParserTokenOperator
   */
   public boolean isOperator () {return false;}

   /**
   * Returns true if this is an OPEN_PAREN (i.e. an "(" ).
   */
   public boolean isOpenParen () {return false;}

   /**
   * Returns true if this is an CLOSE_PAREN (i.e. an ")" ).
   */
   public boolean isCloseParen () {return false;}
}
