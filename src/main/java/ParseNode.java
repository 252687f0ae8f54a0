/**
 * Base expression node; subclasses override value, and the base itself evaluates to zero.
 */
public class ParseNode {
   public long value(SymbolEvaluator symbols) { return 0; }
}
