/*
 * Marker type for the nodes the match parser builds; it has no methods.
 */
package cn.daldevex.match;

public interface INode {

}
