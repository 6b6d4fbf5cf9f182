/**
 * Static helpers plus a holder of three scaled offsets. alignComponent fetches the info's sprite
 * and, when one exists, draws it at x and y shifted by width and height offsets that the renderer
 * computes from the icon type and anchor. writeByte moves the buffer position back before storing
 * the negated value, and getSizeHint scales the cursor index.
 */
public class WidgetPosition {

   final int offsetX;
   final int offsetY;
   static final int DEFAULT_SIZE = 9;
   final int offsetZ;


   public static void alignComponent(WorldMapRenderer renderer, ModelInfo info, int x, int y) {
      if(renderer == null) {
         renderer.refreshObjectsNow(x);
      }

      RgbSprite component = ModelInfo.getSpriteFor(info, false, -2030326822);
      if(null != component) {
         component.drawAt(renderer.computeWidthOffset(component, info.iconType.value * 1646399517, 838848117) + x, renderer.computeHeightOffset(component, 1187839087 * info.anchor.value, -1712729019) + y);
      }

   }

   public static int getSizeHint(ByteBuffer buffer) {
      return buffer.cursorIndex * 2100154115;
   }

   // moves the offset back by one and stores the negated value there
   public static void writeByte(PacketBuffer buffer, int value) {
      buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] = (byte)(0 - value);
   }

   WidgetPosition(int offsetZ, int offsetY, int offsetX) {
      this.offsetZ = offsetZ * -835567181;
      this.offsetY = offsetY * -2012098413;
      this.offsetX = offsetX * -999225307;
   }
}
