/**
 * Layout data of which only the layer count is read, through SizeKind.getLayerCount.
 */
public class LayoutInfo {
	/**
	 * The only layout value kept, read through SizeKind.getLayerCount.
	 */
	int layerCount;
}
