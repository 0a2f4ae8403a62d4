/*
 * Empty marker interface; CuPublicReceiver tests contexts against it with instanceof.
 */
package hank.tool;

public interface ContextMarker {
	
}
