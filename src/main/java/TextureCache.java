/*
 * Keeps one AnimatedTexture per texture file id and decodes pixel arrays on demand while limiting
 * how many stay decoded. The constructor parses each file that Archive.getFileIds lists for
 * textureArchive at 0 into entries, indexed by file id. It then calls initialize, which resets the
 * cap and budget to 128. Pixel requests either return cached pixels or decode them from the sprite
 * archive at the current brightness. Each request moves the texture to the head of recentlyUsed,
 * spends budget or clears the tail's pixels, and marks the texture loaded. updateAnimated animates
 * only textures marked loaded since the previous call. Brightness changes, flush and evictAll
 * clear all pixels and reset recentlyUsed and budget.
 */
import net.runelite.api.Texture;
import net.runelite.api.TextureProvider;

public class TextureCache implements TextureSource, TextureProvider {

  /**
   * Replaced by a new list in flush, evictAll and clearEntries right after their pixels are
   * cleared.
   */
  ObjectList recentlyUsed = new ObjectList();

  /**
   * Holds the sprite archive, not textureArchive; decodeSprite reads pixel data from it.
   */
  Archive archive;

  /**
   * Stored multiplied by 566814097. flush, evictAll and clearEntries refill budget from this
   * field.
   */
  int maxSize;

  /**
   * Reduced by 648563885 on each decode, the same factor setBudget multiplies by.
   */
  int budget = 0;

  /**
   * Sized by textureArchive.getFileCount, so ids without a file stay null. An id outside the array
   * throws ArrayIndexOutOfBoundsException in every lookup; the exception is wrapped where a try
   * block exists.
   */
  AnimatedTexture[] entries;

  /**
   * Passed to decodeSprite multiplied by 1976758453.
   */
  int sizeHint;

  double brightness = 1.0D;

  static final int DEFAULT_CAPACITY = 16;

  public static final int DEFAULT_FRAMES = 36;

  public static final int DEFAULT_LAYERS = 2;

  static final int DEFAULT_SLOTS = 71;

  static long lastUpdateTime;

  /**
   * Runs last in the constructor and replaces the capacity-derived maxSize and budget with 128.
   */
  public void initialize(Archive textureArchive, Archive spriteArchive, int capacity, double brightness, int size) {
    this.setMaxSize(128);
    this.setBudget(128);
  }

  /**
   * Returns null for an empty slot or a failed decode; otherwise returns the texture's pixel
   * array. Once a texture is found, any guard other than -954219982 throws IllegalStateException.
   */
  @Override
  public int[] loadPixels(int textureId, int guard) {
    try {
      AnimatedTexture texture = this.entries[textureId];
      if (texture != null) {
        if (guard != -954219982) {
          throw new IllegalStateException();
        } else if (texture.pixels != null) {
          if (guard != -954219982) {
            throw new IllegalStateException();
          } else {
            // Every hit puts the texture at the head of recentlyUsed, so the tail holds the texture used
            // longest ago.
            this.recentlyUsed.appendNode(texture);
            texture.loaded = true;
            return texture.pixels;
          }
        } else if (texture.decodeSprite(this.brightness, 1976758453 * this.sizeHint, this.archive)) {
          // Once the budget counter is exhausted, the tail of recentlyUsed loses its pixels
          // instead. This keeps the number of decoded textures bounded.
          if (0 == -625281243 * this.budget) {
            if (guard != -954219982) {
              throw new IllegalStateException();
            }

            ((AnimatedTexture)this.recentlyUsed.peekTail()).clearPixels();
          } else {
            this.budget -= 648563885;
          }

          this.recentlyUsed.appendNode(texture);
          texture.loaded = true;
          return texture.pixels;
        } else {
          return null;
        }
      } else {
        return null;
      }
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.at(" + ')');
    }
  }

  /**
   * Supplies the one guard value under which loadPixels does not throw.
   */
  public int[] load(int textureId) {
    return this.loadPixels(textureId, -954219982);
  }

  /**
   * Only textures whose fileId is not -1 are counted. For example, 3 counted textures with 2 ready
   * give 2 * 100 / 3 = 66 after integer division. An empty entries array reports 100, but a
   * non-empty array with nothing counted reports 0. A guard of 882322364 or less throws once a
   * texture is found or on the final tally.
   */
  public int percentLoaded(int guard) {
    try {
      if (this.entries.length == 0) {
        if (guard <= 882322364) {
          throw new IllegalStateException();
        } else {
          return 100;
        }
      } else {
        int total = 0;
        int ready = 0;
        AnimatedTexture[] textures = this.entries;

        for (int index = 0; index < textures.length; ++index) {
          AnimatedTexture texture = textures[index];
          if (texture != null) {
            if (guard <= 882322364) {
              throw new IllegalStateException();
            }

            if (texture.fileId == -1) {
              if (guard <= 882322364) {
                throw new IllegalStateException();
              }
            } else {
              ++total;
              if (Archive.isFileReady(this.archive, texture.fileId, 870373580)) {
                if (guard <= 882322364) {
                  throw new IllegalStateException();
                }

                ++ready;
              }
            }
          }
        }

        if (0 == total) {
          if (guard <= 882322364) {
            throw new IllegalStateException();
          } else {
            return 0;
          }
        } else {
          return ready * 100 / total;
        }
      }
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.af(" + ')');
    }
  }

  /**
   * Clears every texture's pixels, starts a new recency list and refills budget from maxSize; it
   * has the same effect as evictAll.
   */
  public void flush() {
    for (int index = 0; index < this.entries.length; ++index) {
      if (this.entries[index] != null) {
        this.entries[index].clearPixels();
      }
    }

    this.recentlyUsed = new ObjectList();
    this.budget = maxSize * 156170077;
  }

  /**
   * Cached pixels were decoded at the old brightness, so all of them are dropped and redecoded on
   * the next request.
   */
  public void adjustBrightness(double brightness) {
    this.brightness = brightness;
    this.clearEntries((byte) 23);
  }

  /**
   * Animates only textures with a nonzero animationDirection that were requested since the last
   * call. It then clears loaded so textures no one draws are not animated. Guard values of
   * -489624904 or less throw.
   */
  public void updateAnimated(int cycle, int guard) {
    try {
      for (int index = 0; index < this.entries.length; ++index) {
        if (guard <= -489624904) {
          throw new IllegalStateException();
        }

        AnimatedTexture texture = this.entries[index];
        if (texture != null && texture.animationDirection != 0) {
          if (guard <= -489624904) {
            throw new IllegalStateException();
          }

          if (texture.loaded) {
            if (guard <= -489624904) {
              throw new IllegalStateException();
            }

            texture.animateSelf(cycle);
            texture.loaded = false;
          }
        }
      }

      // Runs after the loop, even when no texture animated.
      this.notifyOverheadDraw(cycle);
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.ao(" + ')');
    }
  }

  public void clearCache() {
    this.evictAll();
  }

  /**
   * Same counting as percentLoaded without the guard checks; for example, 1 ready out of 4 counted
   * gives 25.
   */
  public int getReadyPercent() {
    if (this.entries.length == 0) {
      return 100;
    } else {
      int total = 0;
      int ready = 0;
      AnimatedTexture[] textures = this.entries;

      for (int index = 0; index < textures.length; ++index) {
        AnimatedTexture texture = textures[index];
        if (texture != null && texture.fileId != -1) {
          ++total;
          if (Archive.isFileReady(this.archive, texture.fileId, 914664758)) {
            ++ready;
          }
        }
      }

      if (0 == total) {
        return 0;
      } else {
        return ready * 100 / total;
      }
    }
  }

  /**
   * isSolid, hasAlpha, isOpaque and isTranslucent all return the entry's looping flag. They skip
   * the null check the pixel methods make, so an empty slot raises NullPointerException.
   */
  @Override
  public boolean isSolid(int textureId) {
    return this.entries[textureId].looping;
  }

  @Override
  public boolean hasAlpha(int textureId, short guard) {
    try {
      return entries[textureId].looping;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.ap(" + ')');
    }
  }

  /**
   * Returns the entry's archiveId, or 0 for an empty slot. A guard of 1 or more throws once the
   * slot is non-null; getDefaultColor passes -50.
   */
  @Override
  public int getAverageColor(int textureId, byte guard) {
    try {
	 if (null != this.entries[textureId]) {
	      if (guard >= 1) {
	        throw new IllegalStateException();
	      }

	      return this.entries[textureId].archiveId;
	 }else {
	      return 0;
	    }
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.ac(" + ')');
    }
  }

  @Override
  public boolean isOpaque(int textureId) {
    return this.entries[textureId].looping;
  }

  /**
   * Same decode, budget and recency flow as loadPixels, without guard checks.
   */
  @Override
  public int[] fetchPixelsAlt(int textureId) {
    AnimatedTexture texture = this.entries[textureId];
    if (texture != null) {
      if (texture.pixels != null) {
        this.recentlyUsed.appendNode(texture);
        texture.loaded = true;
        return texture.pixels;
      } else if (texture.decodeSprite(this.brightness, 1976758453 * this.sizeHint, this.archive)) {
        if (0 == -699781133 * this.budget) {
          ((AnimatedTexture)this.recentlyUsed.peekTail()).clearPixels();
        } else {
          this.budget -= 648563885;
        }

        this.recentlyUsed.appendNode(texture);
        texture.loaded = true;
        return texture.pixels;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  @Override
  public boolean isTranslucent(int textureId) {
    return this.entries[textureId].looping;
  }

  /**
   * Same flow as loadPixels without the guard; a cache hit still refreshes recency and sets
   * loaded.
   */
  @Override
  public int[] fetchPixels(int textureId) {
    AnimatedTexture texture = this.entries[textureId];
    if (texture != null) {
      if (texture.pixels != null) {
        this.recentlyUsed.appendNode(texture);
        texture.loaded = true;
        return texture.pixels;
      } else if (texture.decodeSprite(this.brightness, 1976758453 * this.sizeHint, this.archive)) {
        if (0 == -625281243 * this.budget) {
          ((AnimatedTexture)this.recentlyUsed.peekTail()).clearPixels();
        } else {
          this.budget -= 648563885;
        }

        this.recentlyUsed.appendNode(texture);
        texture.loaded = true;
        return texture.pixels;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Another copy of the loadPixels flow without guard checks.
   */
  @Override
  public int[] fetchPixelsCached(int textureId) {
    AnimatedTexture texture = this.entries[textureId];
    if (texture != null) {
      if (texture.pixels != null) {
        this.recentlyUsed.appendNode(texture);
        texture.loaded = true;
        return texture.pixels;
      } else if (texture.decodeSprite(this.brightness, 1976758453 * this.sizeHint, this.archive)) {
        if (0 == -1779769431 * this.budget) {
          ((AnimatedTexture)this.recentlyUsed.peekTail()).clearPixels();
        } else {
          this.budget -= 648563885;
        }

        this.recentlyUsed.appendNode(texture);
        texture.loaded = true;
        return texture.pixels;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Clears all pixels immediately, exactly like adjustBrightness.
   */
  public void setBrightnessLater(double brightness) {
    this.brightness = brightness;
    this.clearEntries((byte) 6);
  }

  public void applyBrightness(double brightness){
    try {
      this.brightness = brightness;
      this.clearEntries((byte)114);
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.aw(" + ')');
    }
  }

  /**
   * Same selection as updateAnimated, but without guard checks or the overhead-draw callback.
   */
  public void updateEntries(int cycle) {
    for (int index = 0; index < entries.length; ++index) {
      AnimatedTexture texture = entries[index];
      if (texture != null && texture.animationDirection != 0 && texture.loaded) {
        texture.animateSelf(cycle);
        texture.loaded = false;
      }
    }
  }

  /**
   * Only the stored cap changes; budget picks up the new value at the next flush, evictAll or
   * clearEntries.
   */
  public void setMaxSize(int size) {
    this.maxSize = size * 566814097;
  }

  public void evictAll() {
    for (int index = 0; index < this.entries.length; ++index) {
      if (this.entries[index] != null) {
        this.entries[index].clearPixels();
      }
    }

    this.recentlyUsed = new ObjectList();
    this.budget = maxSize * 156170077;
  }

  /**
   * When getFileIds returns null, entries is an empty array and both readiness methods report 100.
   * Each listed id must be below getFileCount, because the parsed texture is stored at its own id.
   */
  public TextureCache(Archive textureArchive, Archive spriteArchive, int capacity, double brightness, int size) {
    this.sizeHint = -113324416;
    this.archive = spriteArchive;
    this.maxSize = capacity * 566814097;
    this.budget = this.maxSize * 156170077;
    this.brightness = brightness;
    this.sizeHint = size * 1207074205;
    int[] fileIds = Archive.getFileIds(textureArchive, 0, 1830862682);
    if (fileIds != null) {
      int count = fileIds.length;
      this.entries = new AnimatedTexture[textureArchive.getFileCount(0, 1774572236)];

      for (int index = 0; index < count; ++index) {
        PacketBuffer buffer = new PacketBuffer(Archive.getFile(textureArchive, 0, fileIds[index], (byte) 0));
        this.entries[fileIds[index]] = new AnimatedTexture(buffer);
      }
    } else {
      this.entries = new AnimatedTexture[0];
    }

    // Must stay after the entries setup, because it overwrites the maxSize and budget set above.
    this.initialize(textureArchive, spriteArchive, capacity, brightness, size);
  }

  /**
   * With a non-empty entries array, a guard of 0 or less returns before clearing anything and
   * leaves recentlyUsed and budget unchanged. The callers here pass 23, 6 and 114.
   */
  public void clearEntries(byte guard) {
    try {
      for (int index = 0; index < this.entries.length; ++index) {
        if (guard <= 0) {
          return;
        }

        if (this.entries[index] != null) {
          if (guard <= 0) {
            throw new IllegalStateException();
          }

          this.entries[index].clearPixels();
        }
      }

      this.recentlyUsed = new ObjectList();
      this.budget = maxSize * 156170077;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapWithContext(ex, "jb.aq(" + ')');
    }
  }

  /**
   * Returns the internal array itself, so a change made through it alters this cache's entries.
   */
  public Texture[] getTextures() {
    return this.getEntries();
  }

  public int getDefaultColor(int textureId) {
    return this.getAverageColor(textureId, (byte) -50);
  }

  public AnimatedTexture[] getEntries() {
    return this.entries;
  }

  /**
   * While queue.entries.next() yields an entry whose multiplied cycle is at or before cycle, the
   * current entry is unlinked and replaced by it. The survivor is returned if its cycle, duration
   * and the queue level's color, each multiplied, still sum above cycle. Otherwise it is unlinked
   * and null is returned. null is also returned when ReflectionTables.peekCache gives none or its
   * entry starts after cycle.
   */
  public static StringConstants takeExpired(SpawnQueue queue, int cycle) {
    StringConstants current = (StringConstants) ReflectionTables.peekCache(queue.entries);
    if (current != null && current.cycle * 876498697 <= cycle) {
      for (StringConstants next = (StringConstants) queue.entries.next();
          null != next && next.cycle * 876498697 <= cycle;
          next = (StringConstants) queue.entries.next()) {
        current.unlink();
        current = next;
      }

      if (876498697 * current.cycle
              + -1463772141 * current.duration
              + queue.level.color * -1968747049
          > cycle) {
        return current;
      } else {
        current.unlink();
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Stored multiplied by 648563885, the same step each decode subtracts.
   */
  public void setBudget(int size) {
    this.budget = size * 648563885;
  }

  public void setBrightness(double brightness) {
    this.applyBrightness(brightness);
  }

  /**
   * Ignores cycle and calls drawAboveOverheads on the client's callbacks.
   */
  public void notifyOverheadDraw(int cycle) {
    ClientHolder.client.getCallbacks().drawAboveOverheads();
  }

  public double getBrightness() {
    return this.brightness;
  }

  /**
   * getFrameSize and getFrameSizeRaw return the same archiveId as getAverageColor, or 0 for an
   * empty slot.
   */
  @Override
  public int getFrameSize(int textureId) {
    if (null != this.entries[textureId]) {
      return this.entries[textureId].archiveId;
    } else {
      return 0;
    }
  }

  @Override
  public int getFrameSizeRaw(int textureId) {
    if (null != this.entries[textureId]) {
      return this.entries[textureId].archiveId;
    } else {
      return 0;
    }
  }
}
