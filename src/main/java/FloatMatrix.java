/**
 * Holds a set of model matrices decoded from a packet buffer together with a base matrix, and
 * derives per-model and combined matrices lazily through an optional parent chain. The constructor
 * reads a link index and then, per model, a Matrix4 and three offset floats, after which
 * initArrays fills vertexData, positions and normals from each model. getCachedModel multiplies a
 * model by the parent's cached matrix at the same index, getAltModel stores the inverse of that
 * product, getMainModel multiplies the base by the parent's main matrix, and getCombinedModel
 * multiplies an inverse by the main matrix. assignBase and setBaseModelDirect set mainDirty and
 * combinedDirty, which the getters clear after recomputing, while filled cachedModels and
 * altModels slots are never cleared by any method here.
 */
public class FloatMatrix {

   float[][] normals;                           // Normal vectors per model
   final Matrix4[] models;                     // Individual model transforms
   Matrix4[] cachedModels;                     // Cached combined model matrices
   /**
    * Three floats per model, read right after that model's matrix in the constructor.
    */
   float[][] offsets;
   boolean mainDirty = true;                    // mainCombined needs recalculation
   boolean combinedDirty = true;                // combined  needs recalculation
   Matrix4 baseModel = new Matrix4();                   // Base transform
   Matrix4[] altModels;                        // Cached inverses of the cached models
   /**
    * Set once in the constructor from the buffer's first int; being final, it never changes
    * afterwards.
    */
   public final int linkIndex;
   /**
    * Reused buffer for getMainModel; callers receive this same instance, which is overwritten in
    * place on the next recompute.
    */
   Matrix4 mainCombined = new Matrix4();
   /**
    * One shared result for every index: it holds the product computed for the index passed when
    * combinedDirty was last true, and later calls with another index return that same matrix until
    * the base changes.
    */
   Matrix4 combined = new Matrix4();
   /**
    * When set, cached and main matrices include the parent's; cached lookups ask the parent for
    * the same index, so the parent needs at least as many models as any index requested here.
    */
   public FloatMatrix parent;
   /**
    * Per model, the m12, m13 and m14 entries of the raw model, written by initArrays.
    */
   float[][] positions;
   /**
    * Per model, the result of eulerAnglesB on the inverse of the raw model.
    */
   float[][] vertexData;
   static final int DEFAULT_SIZE = 60;

   void initArrays(final int guard) {
       try {
           this.vertexData = new float[this.models.length][3];
           this.positions = new float[this.models.length][3];
           this.normals = new float[this.models.length][3];
           // Each model is written into this pooled temporary with copyStatic and the temporary is
           // inverted, so invert is applied to temp rather than to the entry in models; the
           // temporary goes back to the pool with recycle after the loop.
           final Matrix4 temp = ObjectPool.acquire(1771498025);
           for (int i = 0; i < this.models.length; i++) {
               if (guard != 171330457) {
                   throw new IllegalStateException();
               }

               final Matrix4 src = this.getModel(i, (byte) 1);
               Matrix4.copyStatic(temp, src, (byte) 18);

               Matrix4.invert(temp, 378354792);

               this.vertexData[i] = temp.eulerAnglesB((short) 13733);

               this.positions[i][0] = src.m12;
               this.positions[i][1] = src.m13;
               this.positions[i][2] = src.m14;

               // normals takes getAxisAngles from the raw model, not the inverse, while vertexData
               // comes from the inverse.
               this.normals[i] = src.getAxisAngles(-1342062163);
           }

           temp.recycle(-420252165);
       } catch (RuntimeException ex) {
           throw ErrorWrapper.wrapWithContext(ex, "fa.af(" + ')');
       }
   }

   float[] normalsAt(int index) {
      return this.normals[index];
   }

   Matrix4 getModel(int index, byte guard) {
      try {
         return this.models[index];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.aw(" + ')');
      }
   }

   /**
    * On the first call after a base change, copies getAltModel(index) into combined and multiplies
    * it in place by getMainModel, then clears combinedDirty; the index only matters on that
    * recomputing call.
    */
   public Matrix4 getCombinedModel(int index, int guard) {
      try {
         if (this.combinedDirty) {
            Matrix4.copyStatic(this.combined, this.getAltModel(index, (byte) 51), (byte) 16);
            this.combined.multiplyInPlace(this.getMainModel(1906881453), -2035909642);
            this.combinedDirty = false;
         }

         return this.combined;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.as(" + ')');
      }
   }

   /**
    * Builds the inverse of getCachedModel(index) on first request and stores it in altModels, so
    * each index is inverted once for the life of the object.
    */
   Matrix4 getAltModel(int index, byte guard) {
      try {
         if (this.altModels[index] == null) {
            if (guard <= 32) {
               throw new IllegalStateException();
            }

            this.altModels[index] = new Matrix4(this.getCachedModel(index, -1257552713));
            Matrix4.invert(this.altModels[index], -1897947266);
         }

         return this.altModels[index];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.ac(" + ')');
      }
   }

   /**
    * On first request, stores the model at index multiplied by the parent's cached matrix at the
    * same index, or by Matrix4.IDENTITY without a parent; the parent call recurses up the chain,
    * filling each ancestor's slot too.
    */
   Matrix4 getCachedModel(int index, int guard) {
      try {
         if (null == this.cachedModels[index]) {
            this.cachedModels[index] = new Matrix4(this.getModel(index, (byte) 1));
            if (this.parent != null) {
               if (guard >= 853356597) {
                  throw new IllegalStateException();
               }

               this.cachedModels[index].multiplyInPlace(this.parent.getCachedModel(index, -1096818537), -1070144074);
            } else {
               this.cachedModels[index].multiplyInPlace(Matrix4.IDENTITY, 283612538);
            }
         }

         return this.cachedModels[index];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.at(" + ')');
      }
   }

   Matrix4 getBaseModel() {
      return this.baseModel;
   }

   /**
    * Rebuilds mainCombined from the base, times the parent's main matrix when there is a parent,
    * only while mainDirty is set; a parent's later base change does not set this flag, so this
    * object keeps the earlier product.
    */
   Matrix4 getMainModel(int guard) {
      try {
         if (this.mainDirty) {
            Matrix4.copyStatic(this.mainCombined, this.getBaseForMain((byte) -44), (byte) 8);
            if (this.parent != null) {
               if (guard == 123709282) {
                  throw new IllegalStateException();
               }

               this.mainCombined.multiplyInPlace(this.parent.getMainModel(1762288234), 26582143);
            }

            this.mainDirty = false;
         }

         return this.mainCombined;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.ao(" + ')');
      }
   }

   public float[] getNormalsArray(int index) {
       return this.getNormalsChecked(index, -344577838);
   }

   /**
    * Same work as getAltModel without the guard check; both share the altModels slots, so
    * whichever runs first fills the entry the other returns.
    */
   Matrix4 getAltModelUnchecked(int index) {
      if (this.altModels[index] == null) {
         this.altModels[index] = new Matrix4(this.getCachedModel(index, 201713328));
         Matrix4.invert(this.altModels[index], 1907555578);
      }

      return this.altModels[index];
   }

   public void setBaseModel(final Matrix4 model) {
       this.assignBase(model, 1440205823);
   }

    /**
     * Static form of getMainModel on the given object, with the same dirty-flag handling and no
     * guard check.
     */
    public static Matrix4 getMainModelOf(final FloatMatrix this_) {
       if (this_.mainDirty) {
          Matrix4.copyStatic(this_.mainCombined, this_.getBaseForMain((byte) -53), (byte) -33);
          if (this_.parent != null) {
             this_.mainCombined.multiplyInPlace(this_.parent.getMainModel(-230235823), -871199886);
          }
          this_.mainDirty = false;
       }
       return this_.mainCombined;
   }

   float[] getVertexData(int index, int guard) {
      try {
         return this.vertexData[index];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.al(" + ')');
      }
   }

   float[] getNormalsChecked(int index, int guard) {
      try {
         return this.normals[index];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.ai(" + ')');
      }
   }

   /**
    * Repeats initArrays without its guard check, allocating fresh arrays so rows returned earlier
    * are no longer the ones held.
    */
   void refreshArrays() {
      this.vertexData = new float[this.models.length][3];
      this.positions = new float[this.models.length][3];
      this.normals = new float[this.models.length][3];
      Matrix4 tmp = ObjectPool.acquire(1771498025);

      for(int i = 0; i < this.models.length; ++i) {
         Matrix4 src = this.getModel(i, (byte)1);
         Matrix4.copyStatic(tmp, src, (byte) -4);

         Matrix4.invert(tmp, -1165324814);

         this.vertexData[i] = tmp.eulerAnglesB((short)-14748);
         this.positions[i][0] = src.m12;
         this.positions[i][1] = src.m13;
         this.positions[i][2] = src.m14;
         this.normals[i] = src.getAxisAngles(-1407287782);
      }

      tmp.recycle(-1238957420);
   }

   Matrix4 getModelRaw(int index) {
      return this.models[index];
   }

   Matrix4 getModelAt(int index) {
      return this.models[index];
   }

    /**
     * Returns the positions row for i, which initArrays filled; i must lie in 0 to models.length -
     * 1.
     */
    public static float[] getPositionsOf(final FloatMatrix matrix, final int i, final int execCount_) {
       if (matrix == null) {
          matrix.getVertexDataAlt(i, i);
       }

       try {
          return matrix.positions[i];
       } catch (RuntimeException ex) {
          throw ErrorWrapper.wrapWithContext(ex, "fa.au(" + ')');
       }
   }

   /**
    * Writes model into the existing baseModel with copyStatic instead of replacing the field, then
    * marks both derived matrices for recomputation on their next request.
    */
   void assignBase(Matrix4 model, int guard) {
      try {
         Matrix4.copyStatic(this.baseModel, model, (byte) -71);
         this.mainDirty = true;
         this.combinedDirty = true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.aq(" + ')');
      }
   }

   /**
    * Same lazy product as getCachedModel, sharing the cachedModels slots with it.
    */
   Matrix4 getMainModelCached(int index) {
      if (null == this.cachedModels[index]) {
         this.cachedModels[index] = new Matrix4(this.getModel(index, (byte) 1));
         if (this.parent != null) {
            this.cachedModels[index].multiplyInPlace(this.parent.getCachedModel(index, -1016346048), -74526636);
         } else {
            this.cachedModels[index].multiplyInPlace(Matrix4.IDENTITY, 189021767);
         }
      }

      return this.cachedModels[index];
   }

   Matrix4 getBaseForMain(byte guard) {
      try {
         return this.baseModel;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.ap(" + ')');
      }
   }

   /**
    * Same lazy inverse as getAltModelUnchecked, sharing the altModels slots.
    */
   Matrix4 getAltModelCached(int index) {
      if (this.altModels[index] == null) {
         this.altModels[index] = new Matrix4(this.getCachedModel(index, -1454869769));
         Matrix4.invert(this.altModels[index], -2029609883);
      }

      return this.altModels[index];
   }

   void refreshArraysAlt() {
      this.vertexData = new float[this.models.length][3];
      this.positions = new float[this.models.length][3];
      this.normals = new float[this.models.length][3];
      Matrix4 tmp = ObjectPool.acquire(1771498025);

      for(int i = 0; i < this.models.length; ++i) {
         Matrix4 src = this.getModel(i, (byte)1);
         Matrix4.copyStatic(tmp, src, (byte) 49);
         Matrix4.invert(tmp, -1441987069);
         this.vertexData[i] = tmp.eulerAnglesB((short)6380);

         this.positions[i][0] = src.m12;
         this.positions[i][1] = src.m13;
         this.positions[i][2] = src.m14;

         this.normals[i] = src.getAxisAngles(-414333350);
      }

      tmp.recycle(652030925);
   }

   Matrix4 getBaseModelRef() {
      return this.baseModel;
   }

   Matrix4 getMainModelCache2(int index) {
      if (null == this.cachedModels[index]) {
         this.cachedModels[index] = new Matrix4(this.getModel(index, (byte) 1));
         if (this.parent != null) {
            this.cachedModels[index].multiplyInPlace(this.parent.getCachedModel(index, -1715469314), -546296065);
         } else {
            this.cachedModels[index].multiplyInPlace(Matrix4.IDENTITY, -801982754);
         }
      }

      return this.cachedModels[index];
   }

   void setBaseModelDirect(Matrix4 model) {
      Matrix4.copyStatic(this.baseModel, model, (byte) -60);
      this.mainDirty = true;
      this.combinedDirty = true;
   }

   float[] getPositionsAt(int index) {
      return this.positions[index];
   }

    /**
     * Same as getCombinedModel without the try wrapper, sharing the combined buffer and its flag.
     */
    public Matrix4 getCombinedA(int index) {
       if (this.combinedDirty) {
          Matrix4.copyStatic(this.combined, this.getAltModel(index, (byte) 122), (byte) -23);
          this.combined.multiplyInPlace(this.getMainModel(-1234914363), -1695772485);
          this.combinedDirty = false;
       }
       return this.combined;
   }

    public float[] getVertexDataFor(final int index) {
       return this.getVertexData(index, -868868024);
   }

    public Matrix4 getCombinedB(int index) {
       if (this.combinedDirty) {
          Matrix4.copyStatic(this.combined, this.getAltModel(index, (byte) 69), (byte) 72);
          this.combined.multiplyInPlace(this.getMainModel(-60099241), -317617517);
          this.combinedDirty = false;
       }
       return this.combined;
   }

    public float[] getPositionsPublic( final int index) {
       return getPositionsOf(this, index, -1160761169);
   }

   float[] getPositionsAt2(int index) {
      return this.positions[index];
   }

    Matrix4 getMainModelSimple() {
       if (this.mainDirty) {
          Matrix4.copyStatic(this.mainCombined, this.getBaseForMain((byte) -60), (byte) -121);
          if (this.parent != null) {
             this.mainCombined.multiplyInPlace(this.parent.getMainModel(-1075548724), -827242131);
          }
          this.mainDirty = false;
       }
       return this.mainCombined;
   }

    Matrix4 getMainModelSimple2() {
       if (this.mainDirty) {
          Matrix4.copyStatic(this.mainCombined, this.getBaseForMain((byte) -112), (byte) 64);
          if (this.parent != null) {
             this.mainCombined.multiplyInPlace(this.parent.getMainModel(1965926007), -1006732038);
          }
          this.mainDirty = false;
       }
       return this.mainCombined;
   }

    float[] getNormalsAt2(int index) {
      return this.normals[index];
   }

	public FloatMatrix(int modelCount, PacketBuffer buf, boolean flag) {
        // The buffer's first int, the index of the parent entry (negative for none), is read here,
        // before any model record, so read order starts with it.
        this.linkIndex = -1250196819 * buf.readInt((byte) -18);
        // All per-model arrays are sized by modelCount before reading, so the loop consumes
        // exactly modelCount records and a count of 0 reads nothing past the link index.
        this.models = new Matrix4[modelCount];
        this.cachedModels = new Matrix4[this.models.length];
        this.altModels = new Matrix4[this.models.length];
        this.offsets = new float[this.models.length][3];

		// Each record is a Matrix4 read from buf using flag, followed by three floats for offsets;
		// reordering these reads would shift every later record.
		for (int i = 0; i < this.models.length; i++) {
			this.models[i] = new Matrix4(buf, flag);
			this.offsets[i][0] = buf.readFloat(-1535713178);
			this.offsets[i][1] = buf.readFloat(-1994497074);
			this.offsets[i][2] = buf.readFloat(496127745);
		}
        // Derived arrays are filled only after every model is read; 171330457 is the only guard
        // value initArrays accepts without throwing.
        initArrays(171330457);
   }

    /**
     * Stores the two archives in ObjectDefinition's static definitionArchive and modelArchive
     * fields; it reads and writes no FloatMatrix state.
     */
    public static void setHandlers(final Archive clientHandle, final Archive archiveHandle, byte guard)
    {
        try {
           ObjectDefinition.definitionArchive = clientHandle;
           ObjectDefinition.modelArchive = archiveHandle;
        } catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapWithContext(ex, "fa.af(" + ')');
        }
   }

   float[] getVertexDataAlt(int index, int guard) {
      try {
         return this.vertexData[index];
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fa.al(" + ')');
      }
   }

   /**
    * Same lazy inverse as getAltModelUnchecked, sharing the same cache slots.
    */
   Matrix4 getAltModelBug(int index) {
      if (this.altModels[index] == null) {
         this.altModels[index] = new Matrix4(this.getCachedModel(index, -1454869769));
         Matrix4.invert(this.altModels[index], -2029609883);
      }

      return this.altModels[index];
   }
}
