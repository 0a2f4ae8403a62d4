// Stand-in for the chart library's screen point type, named only by org.achartengine.a.a.
package org.achartengine.b;

public class c {
}
