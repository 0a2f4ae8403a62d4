// Stand-in for the chart library's series selection type, named only by org.achartengine.a.a.
package org.achartengine.b;

public class e {
}
