// Stand-in for the member-less interface of the Luban package that app.util.EmptyBridge
// implements (Luban is not served). Nothing calls it, so it declares no members; which Luban
// interface it was cannot be told from the code.
package top.zibin.luban;

public interface CompressionPredicate {
}
