/**
 * Describes one map location as a tile source whose size comes from an object's icon. The
 * constructor stores the layer and loader and calls load at once; load throws when an icon exists
 * unless it is given mode 2. load takes the object definition's type id for the layer as the
 * index, asks the loader for the matching model state, and sets width and height from the cached
 * model's sprite, or to zero without one. The rotation and variant getters return the index, and
 * the sprite-info and bounds getters return the model. createStates builds a new array of 13
 * SizeKind values on each call.
 */
public class LocationObject extends TileSource {
   public static final int TYPE_CODE = 39;
   int index;
   final int layer;
   final WorldMapRenderer loader;
   int width;
   int height;
   CameraState model;
   public static final int MAX_LENGTH = 1536;
   public static final int ALT_TYPE_CODE = 39;
   static final int HEADER_CODE = 58;

   void load(byte mode) {
      try {
         this.index = ActionDefLoader.loadObjDef(this.layer * -51663707, (byte)1).getDefinition(1018141127).typeId * 1568057909;
         this.model = this.loader.lookupState(ModelLoader.lookupCached(this.index * 1381594615, (byte)111), (byte)0);
         RgbSprite icon = ModelInfo.getSpriteFor(ModelLoader.lookupCached(this.getVariant(-1313098329), (byte)32), false, -2030326822);
         if(null != icon) {
            if(mode != 2) {
               throw new IllegalStateException();
            }

            this.width = icon.width * 991797437;
            this.height = -1317972001 * icon.height;
         } else {
            this.width = 0;
            this.height = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lo.af(" + ')');
      }
   }

   @Override
   public int getRotation() {
      return this.index * 1381594615;
   }

   @Override
   public int getLevel() {
      return this.index * 605503834;
   }

   @Override
   public int getVariant(int dummy) {
      try {
         return this.index * 1381594615;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lo.aw(" + ')');
      }
   }

   @Override
   CameraState getSpriteInfo(int dummy) {
      try {
         return this.model;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lo.at(" + ')');
      }
   }

   @Override
   CameraState getBounds() {
      return this.model;
   }

   @Override
   int getFlags() {
      return this.width * -2062525731;
   }

   @Override
   int getAlpha() {
      return this.height * -696966113;
   }

   @Override
   int getSizeX(int dummy) {
      try {
         return this.height * -696966113;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lo.ap(" + ')');
      }
   }

   @Override
   int getOffsetX() {
      return this.height * -696966113;
   }

   @Override
   int getSizeY(byte dummy) {
      try {
         return this.width * 2074827413;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lo.ac(" + ')');
      }
   }

   @Override
   int getOffsetY() {
      return this.width * 2074827413;
   }

   @Override
   int getPlaneIndex() {
      return this.height * -696966113;
   }

   @Override
   int getX() {
      return this.height * -696966113;
   }

   @Override
   int getY() {
      return this.width * 2074827413;
   }

   @Override
   public int getLayer() {
      return this.width * 2074827413;
   }

   LocationObject(Coord start, Coord end, int layer, WorldMapRenderer loader) {
      super(start, end);
      this.layer = -115057875 * layer;
      this.loader = loader;
      this.load((byte)2);
   }

   public static SizeKind[] createStates(short dummy) {
      try {
         return new SizeKind[]{SizeKind.LARGE, SizeKind.SMALL, SizeKind.WIDE, SizeKind.NARROW, SizeKind.TALL, SizeKind.PAIR, SizeKind.SIX, SizeKind.QUAD, SizeKind.SEVENTEEN, SizeKind.SEVEN, SizeKind.FOUR, SizeKind.NEGATIVE_TWO, SizeKind.TWENTY_FOUR};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lo.af(" + ')');
      }
   }
}
