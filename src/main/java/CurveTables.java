/**
 * Holds a set of stage instances and four static helpers. buildCurveTable fills a 256-entry colour
 * table from five colours. parseVersionInto reads major, minor and update numbers from a dotted
 * version string. clearCaches empties StructDefinition.cache. computeDirection turns the mouse
 * position, relative to a span's centre, into one of 16 sectors measured from the camera. The
 * helpers share no state with one another; computeDirection reads InputState's snapshot fields and
 * client.cameraAngle, so it reflects the last InputState.snapshotState call.
 */
public class CurveTables {

   static SoundMixer soundMixer;
   static NodeLinker instance;
   /**
    * The class has no instance fields, so each stage field holds a separate instance that differs
    * from the others only by identity.
    */
   static final CurveTables firstStoresStage;
   static final CurveTables firstStoresLoadStage;
   static final CurveTables audioStage;
   static final CurveTables fontsStage;
   static final CurveTables titleAssetsStage;
   static final CurveTables secondStoresStage;
   static final CurveTables secondStoresLoadStage;
   static final CurveTables sceneStage;
   static final CurveTables configStage = new CurveTables();
   static final CurveTables spritesStage = new CurveTables();
   static final CurveTables texturesStage;
   static final CurveTables texturesLoadStage;
   static final CurveTables mouseRecorderStage;
   static final CurveTables huffmanStage;
   static final CurveTables interfacesStage;
   static final CurveTables worldMapStage;
   static final CurveTables autoLoginStage;
   static final CurveTables titleScreenStage;

   static int[] buildCurveTable(int color0, int color1, int color2, int color3, int color4, int check) {
      try {
         // Four segments of 64 entries fill the table: 0–63 from color0 and color1, 64–127 from
         // color1 and color2, 128–191 from color2 and color3, and 192–255 from color3 and color4,
         // each with step 0–63.
         int[] table = new int[256];

         int step;
         for (step = 0; step < 64; ++step) {
            // Throws unless check is -1406228520; the second segment loop makes no such test.
            if(check != -1406228520) {
               throw new IllegalStateException();
            }

            table[step] = SceneUtil.blendColor(color0, color1, step, -1395797943);
         }

         for (step = 0; step < 64; ++step) {
            table[step + 64] = SceneUtil.blendColor(color1, color2, step, -1203136545);
         }

         for (step = 0; step < 64; ++step) {
            if(check != -1406228520) {
               throw new IllegalStateException();
            }

            table[step + 128] = SceneUtil.blendColor(color2, color3, step, -1335388333);
         }

         for (step = 0; step < 64; ++step) {
            if(check != -1406228520) {
               throw new IllegalStateException();
            }

            // The step stops at 63, so the last entry is blendColor(color3, color4, 63).
            table[192 + step] = SceneUtil.blendColor(color3, color4, step, -1426008085);
         }

         return table;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ca.af(" + ')');
      }
   }

   public static void parseVersionInto(VersionInfo versionInfo, String version) {
      if(versionInfo == null) {
         versionInfo.parse(version);
      } else {
         // For "1.8.0_202" the parts are "1", "8" and "0_202": major comes from "8", minor from
         // "0" and update from "202", and the first part is never read.
         String[] parts = version.split("\\.");

         try {
            // Each parsed number is stored multiplied by a constant. A missing part or non-number
            // throws inside the try and is ignored, so fields set before the failure keep their
            // new values and the rest keep their old ones.
            versionInfo.majorVersion = Integer.parseInt(parts[1]) * -597236208;
            String[] updateParts = parts[2].split("_");
            versionInfo.minorVersion = Integer.parseInt(updateParts[0]) * 599748298;
            versionInfo.updateVersion = Integer.parseInt(updateParts[1]) * 1284199401;
         } catch (Exception ignored) {
            ;
         }

      }
   }

   public static void clearCaches(int check) {
      try {
         StructDefinition.cache.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ca.at(" + ')');
      }
   }

   static int computeDirection(int x, int y, SpanTable span, int check) {
      try {
         // The centre is the span origin read through a constant multiplier, halved and offset by
         // x or y; deltaX is the mouse's horizontal distance from it.
         int centerX = 143943703 * span.originX / 2 + x;
         int centerY = 298036503 * span.originY / 2 + y;
         int deltaX = -817960703 * InputState.mouseX - centerX;
         // angle relative to the camera, rounded to one of 16 sectors of 2048 units
         int angle = PlayerOnlineComparator.angleOf(InputState.mouseY * -1414060127 - centerY, deltaX, 1414043526) - -2012695269 * client.cameraAngle & 2047;
         // Adding 64, half of a 128-unit sector, rounds to the nearest sector instead of flooring:
         // 100 becomes 164 and gives sector 1, while 2000 becomes 2064, wraps to 16 and gives
         // sector 0, so the result runs 0–15.
         angle += 64;
         angle &= 2047;
         return angle / 128;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ca.oj(" + ')');
      }
   }

   static {
      firstStoresStage = new CurveTables();
      sceneStage = new CurveTables();
      firstStoresLoadStage = new CurveTables();
      audioStage = new CurveTables();
      secondStoresStage = new CurveTables();
      titleAssetsStage = new CurveTables();
      titleScreenStage = new CurveTables();
      fontsStage = new CurveTables();
      secondStoresLoadStage = new CurveTables();
      texturesStage = new CurveTables();
      texturesLoadStage = new CurveTables();
      mouseRecorderStage = new CurveTables();
      huffmanStage = new CurveTables();
      interfacesStage = new CurveTables();
      worldMapStage = new CurveTables();
      autoLoginStage = new CurveTables();
   }

   CurveTables() {
   }
}
