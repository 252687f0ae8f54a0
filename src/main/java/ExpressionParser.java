import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Maths expression parser. Uses a simple recursive descent
 *  grammar, pushing back a single token where needed.
 */

public class ExpressionParser {
   String expression;       // expression text
   int currentCharIndex;    // index of token within expression text
   int varBindIndex;        // symbol's VarBind table index
   StringTokenizer tokenizer;
   ParseNode pTree;
   Vector vbSymbols;        // You can expect this vector of symbols to 
                            // be in the same order as their varbind indexes

   public ExpressionParser (String expr) { this(expr, 0); }

   public ExpressionParser (String expr, int startBindIndex) { 
      expression = expr;
      currentCharIndex = 0;
      varBindIndex = startBindIndex;
      vbSymbols = new Vector();
      // StringTokenizer splits on whitespace only, so operators and parentheses must be separated
      // by spaces: "( a + b ) / 2", not "(a+b)/2".
      tokenizer = new StringTokenizer(expression);
   }

   // Construct the parse tree and return it. This only fails if a 
   // entire expression cannot be read and turned into a syntax tree.
   public boolean parse ()  {
      ParseNode node = parseExpr();
      // Any token left over fails the parse, as in "a b".
      String s = nextToken(); 
      if (node != null && s == null) { 
         pTree = node;
         return true;
      }
      
      return false; 
   } 

   // return the parse tree
   public ParseNode parseTree() { return pTree; }

   // return Vector of symbols used within expression
   public Vector symbols() { return vbSymbols; }
   
   // expr :=  term { + term | - term }, grouped from the left
   private ParseNode parseExpr () {
      // Left grouping: "a - b - c" is (a - b) - c. A missing operand after + or - fails the whole
      // expression.
      ParseNode n = parseTerm();
      ParseNode nn = null;
      String s = nextToken();
      if(n == null) return null;
      for( ; s != null; s = nextToken()) {
      switch( s.charAt(0) ) {
         case '+': 
            nn = parseTerm();
            if(nn != null) nn = new PlusNode (n, nn);
            break;
         case '-': 
            nn = parseTerm();
            if(nn != null) nn = new MinusNode (n, nn);
            break;
         default:  
            resetLastToken(s);
            return n;
      }
      if(nn == null) return null;
      n = nn;
      }
      return n;
   }
   // term := item { * item | / item }, grouped from the left
   private ParseNode parseTerm () {
      // * and / bind tighter than + and - because terms are parsed inside expressions.
      ParseNode n = parseItem();
      ParseNode nn = null;
      String s = nextToken();
      if(n == null) return null;
      for( ; s != null; s = nextToken()) {
      switch( s.charAt(0) ) {
         case '*': 
            nn = parseItem();
            if(nn != null) nn = new MultNode (n, nn);
            break;
         case '/': 
            nn = parseItem();
            if(nn != null) nn = new DivNode (n, nn);
            break;
         default:  
            resetLastToken(s);
            return n;
      }
      if(nn == null) return null;
      n = nn;
      }
      return n;
   }
   // item := ( expr ) | DELTA ( X ) | X | NUM 
   private ParseNode parseItem () {
      ParseNode n;
      String s = nextToken();
      if (s != null && s.equals("(")) {
         n = parseExpr();
         if (n != null) {
            s = nextToken();
            if (s == null || !s.equals(")")) n = null;
         }
      } else if (s != null && s.equals("DELTA")) {
         s = nextToken();       // next item should be a '('
         if (s != null && s.equals("(")) {
            n = parseSymbol(true);
            if (n != null) {
               s = nextToken();
               if (s == null || !s.equals(")")) n = null;
            }
         } else
            n = null;
      } else {
         try {                  // is the string a Long?
            // At end of input s is null, so parseLong throws and parseSymbol then returns null. A
            // single token such as "-5" is read as a constant.
            long x = Long.parseLong(s);
            n = new ConstNode(x);
         } catch (NumberFormatException e) {
            resetLastToken(s);
            n = parseSymbol();
         }
      }
      return n;
   }
   private ParseNode parseSymbol() { return parseSymbol(false); }
   private ParseNode parseSymbol(boolean deltaFlag) {
      SymNode symNode = null;
      
      String s = nextToken();
      // Symbols must start with a letter. Every occurrence, repeats included, takes the next
      // varbind index.
      if (s != null && Character.isLetter(s.charAt(0))) {
         symNode = new SymNode(s, deltaFlag, varBindIndex++);
         vbSymbols.addElement(s);
      }      
      return symNode;
   }

   // nextToken handles the StringTokenizer object and has 
   // resetLastToken as a friend. 
   private String nextToken() {
     if(tokenizer.hasMoreTokens()) {
        String s = tokenizer.nextToken();
        // Searches for the token from the current offset, so currentCharIndex ends just past it.
        int len = expression.substring(currentCharIndex).indexOf(s);
        currentCharIndex += len + s.length();
        return s; 
     } else return null;
   }
   private void resetLastToken(String s) {
     if (s != null) {
        currentCharIndex -= s.length();
        // Only one token can be pushed back: the tokenizer is rebuilt from the text after
        // currentCharIndex.
        tokenizer = new StringTokenizer(expression.substring(currentCharIndex));
     }
   }
}
