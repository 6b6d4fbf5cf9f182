public class KeyCodeUtils {

   static final int TWO = 2;
   static final int FOURTEEN = 14;
   static final int FIVE = 5;
   static final int ONE = 1;
   static final int SEVEN = 7;
   static final int ELEVEN = 11;
   static final int THIRTEEN = 13;
   static final int TEN = 10;
   static final int SIXTY_TWO = 62;
   static int targetPitch;

   public static NamedEntry fetchModel(WidgetSetter setter, ScriptRequest request) {
      if(setter == null) {
         setter.createAnon(request);
      }

      return setter.createNode(request, null, -1518092848);
   }

   public static ObjectDef loadDefinition(int id, int check) {
      try {
         ObjectDef cached = (ObjectDef) ObjectDef.cacheTable.get(id);

         if(null != cached) {
            if(check >= 269859312) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            byte[] bytes = Archive.getFile(ObjectDef.definitionArchive, 9, id, (byte) 0);

            cached = new ObjectDef();
            cached.id = id * -1373641583;

            if(bytes != null) {
               if(check >= 269859312) {
                  throw new IllegalStateException();
               }

               cached.decode(new PacketBuffer(bytes), 237110214);
            }

            cached.postDecode((byte) 18);
            ObjectDef.cacheTable.put(cached, id);
            return cached;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cb.aw(" + ')');
      }
   }

   static final void flushPendingState(int check) {
      try {
         if(SplineKnot.initialized) {
            if(check == 1057310150) {
               throw new IllegalStateException();
            }

            MapRegion.clearObjects((byte) 104);
            SplineKnot.initialized = false;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cb.ia(" + ')');
      }
   }

   KeyCodeUtils() throws Throwable {
      throw new Error();
   }

   static final boolean isSpecialKey(int code) {
      return -386502063 == code || code == 114932396 || 1521080527 == code || 1013 == code;
   }

   static final boolean isWhitespaceKey(int code) {
      return 7 == code || code == 8 || code >= 9 && code <= 13;
   }

   static final boolean isControlKey(int code) {
      return 7 == code || code == 8 || code >= 9 && code <= 13;
   }

   static final boolean isNavigationKey(int code) {
      return 1002 == code || code == 551942156 || 1004 == code || 1013 == code;
   }

   static final boolean isWhitespaceKey2(int code) {
      return 7 == code || code == 8 || code >= 9 && code <= 13;
   }

   static final boolean isLineBreakKey(int code) {
      return 7 == code || code == 8 || code >= 9 && code <= 13;
   }

   public static void sortDrawOrder(Cursor mesh) {
      if(mesh == null) {
         mesh.getFaceColors1();
      }

      int faceNumber;
      for(faceNumber = 0; faceNumber < 12; ++faceNumber) {
         Cursor.applyAlphaAnimation[faceNumber] = 0;
         Cursor.bucketLengths[faceNumber] = 0;
      }

      for(faceNumber = mesh.boundingRadius - 1; faceNumber >= 0; --faceNumber) {
         char faceCount = Cursor.bucketCounts2[faceNumber];
         if(faceCount > '\u0000') {
            char[] depthFaces = Cursor.depthBuckets[faceNumber];

            for(int index = 0; index < faceCount; ++index) {
               char face = depthFaces[index];
               byte priority = mesh.faceAlpha[face];
               int slot = Cursor.applyAlphaAnimation[priority]++;
               Cursor.bucketEntries[priority][slot] = face;
               if(priority < 10) {
                  Cursor.bucketLengths[priority] += faceNumber;
               } else if(priority == 10) {
                  Cursor.bucketIndices[slot] = faceNumber;
               } else {
                  Cursor.bucketCounts[slot] = faceNumber;
               }
            }
         }
      }

      int averageDepth12 = 0;
      if(Cursor.applyAlphaAnimation[1] > 0 || Cursor.applyAlphaAnimation[2] > 0) {
         averageDepth12 = (Cursor.bucketLengths[1] + Cursor.bucketLengths[2]) / (Cursor.applyAlphaAnimation[1] + Cursor.applyAlphaAnimation[2]);
      }

      int averageDepth34 = 0;
      if(Cursor.applyAlphaAnimation[3] > 0 || Cursor.applyAlphaAnimation[4] > 0) {
         averageDepth34 = (Cursor.bucketLengths[3] + Cursor.bucketLengths[4]) / (Cursor.applyAlphaAnimation[3] + Cursor.applyAlphaAnimation[4]);
      }

      int averageDepth68 = 0;
      if(Cursor.applyAlphaAnimation[6] > 0 || Cursor.applyAlphaAnimation[8] > 0) {
         averageDepth68 = (Cursor.bucketLengths[6] + Cursor.bucketLengths[8]) / (Cursor.applyAlphaAnimation[6] + Cursor.applyAlphaAnimation[8]);
      }

      // faces of priority 10 and then 11 are interleaved with the others by depth
      int position = 0;
      int count = Cursor.applyAlphaAnimation[10];
      int[] faces = Cursor.bucketEntries[10];
      int[] indices = Cursor.bucketIndices;
      if(position == count) {
         position = 0;
         count = Cursor.applyAlphaAnimation[11];
         faces = Cursor.bucketEntries[11];
         indices = Cursor.bucketCounts;
      }

      int currentDepth;
      if(position < count) {
         currentDepth = indices[position];
      } else {
         currentDepth = -1000;
      }

      for(int pass = 0; pass < 10; ++pass) {
         while(pass == 0 && currentDepth > averageDepth12) {
            Cursor.renderFace(mesh, faces[position++]);
            if(position == count && faces != Cursor.bucketEntries[11]) {
               position = 0;
               count = Cursor.applyAlphaAnimation[11];
               faces = Cursor.bucketEntries[11];
               indices = Cursor.bucketCounts;
            }

            if(position < count) {
               currentDepth = indices[position];
            } else {
               currentDepth = -1000;
            }
         }

         while(pass == 3 && currentDepth > averageDepth34) {
            Cursor.renderFace(mesh, faces[position++]);
            if(position == count && faces != Cursor.bucketEntries[11]) {
               position = 0;
               count = Cursor.applyAlphaAnimation[11];
               faces = Cursor.bucketEntries[11];
               indices = Cursor.bucketCounts;
            }

            if(position < count) {
               currentDepth = indices[position];
            } else {
               currentDepth = -1000;
            }
         }

         while(pass == 5 && currentDepth > averageDepth68) {
            Cursor.renderFace(mesh, faces[position++]);
            if(position == count && faces != Cursor.bucketEntries[11]) {
               position = 0;
               count = Cursor.applyAlphaAnimation[11];
               faces = Cursor.bucketEntries[11];
               indices = Cursor.bucketCounts;
            }

            if(position < count) {
               currentDepth = indices[position];
            } else {
               currentDepth = -1000;
            }
         }

         int priorityCount = Cursor.applyAlphaAnimation[pass];
         int[] priorityFaces = Cursor.bucketEntries[pass];

         for(int index = 0; index < priorityCount; ++index) {
            Cursor.renderFace(mesh, priorityFaces[index]);
         }
      }

      while(currentDepth != -1000) {
         Cursor.renderFace(mesh, faces[position++]);
         if(position == count && faces != Cursor.bucketEntries[11]) {
            position = 0;
            faces = Cursor.bucketEntries[11];
            count = Cursor.applyAlphaAnimation[11];
            indices = Cursor.bucketCounts;
         }

         if(position < count) {
            currentDepth = indices[position];
         } else {
            currentDepth = -1000;
         }
      }
   }
}
