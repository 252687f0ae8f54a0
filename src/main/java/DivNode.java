public class DivNode extends ParseNode {
   ParseNode node1, node2;

   public DivNode (ParseNode n1, ParseNode n2) {
      node1 = n1;
      node2 = n2;
   }

   // catches divide by zero situations. returns 0 for div by 0.
   public long value(SymbolEvaluator symbols) {
      try {
         // Long division truncates toward zero: 7 / 2 is 3 and -7 / 2 is -3.
         return (node1.value(symbols) / node2.value(symbols));
      } catch (ArithmeticException e) {
         return 0;
      }
   }
}
