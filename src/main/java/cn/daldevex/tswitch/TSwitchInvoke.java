/*
 * Call wrapper stored per key by TSwitch; takes the argument array and returns the result.
 */
package cn.daldevex.tswitch;

@FunctionalInterface
public interface TSwitchInvoke {
	Object invoke(Object[] objects);
}
