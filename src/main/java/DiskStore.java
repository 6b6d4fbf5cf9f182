/*
 * Stores numbered files in two paged streams: an index with one 6-byte entry per file, and a data
 * file of 520-byte sectors in which each file is a chain of sectors linked by a next-sector number
 * in every sector header. Reads look up entry file * 6, then walk the chain, checking each
 * header's file id, block number and store byte before copying its payload; a mismatch, an
 * out-of-range value or an IOException gives null. Writes first try to reuse the file's current
 * chain, extending it with sectors appended at the end of the data file once it runs out; if that
 * attempt fails they write the whole file fresh at the end, and the index entry is written last.
 * Every method that uses the static sectorBuffer does so while holding a stream's monitor, mostly
 * dataFile's. Several methods repeat the same read or write: the variants that take a guard throw
 * IllegalStateException when the guard is on the wrong side of their threshold, and otherwise
 * behave like the plain ones.
 */
import java.io.IOException;

public final class DiskStore {
   /**
    * Data file of 520-byte sectors, and also the monitor the read and write paths synchronize on,
    * so work on one store's streams is serialized through it.
    */
   BufferedPagedStream dataFile = null;
   /**
    * Static, so every DiskStore shares this scratch array. It holds a 6-byte index entry, a sector
    * header, or a header plus payload on reads; 520 is one whole sector, 8 + 512 or 10 + 510.
    */
   static byte[] sectorBuffer = new byte[520];
   /**
    * Kept in scaled form by the constructor. Each use multiplies it by a constant again, and the
    * low byte of that product is the store byte stamped into, and checked in, every sector header.
    */
   int storeId;
   /**
    * Index stream: entry n starts at byte n * 6 and holds a 3-byte big-endian length followed by a
    * 3-byte big-endian first sector number.
    */
   BufferedPagedStream indexFile = null;
   /**
    * Also kept scaled. The largest accepted file length is this field times a constant; the write
    * wrappers check it before calling writeInternal, and the readers check it before allocating
    * the result array.
    */
   int maxSectors = -152726024;
   /**
    * Equals the header length for file ids up to 65535. Larger ids use a 10-byte header, which the
    * methods below write as the literal 10.
    */
   public static final int HEADER_SIZE = 8;


   /**
    * Checks length against the cap, then tries an in-place write over the file's current chain. If
    * that returns false, it writes the whole file fresh at the end of the data file. Both guard
    * bytes are negative, so writeInternal takes its normal path; the result of the last attempt is
    * returned.
    */
   public static boolean writeChecked(DiskStore store, int file, byte[] data, int length) {
      synchronized(store.dataFile) {
         if(length >= 0 && length <= 857823363 * store.maxSectors) {
            boolean ok = store.writeInternal(file, data, length, true, (byte)-23);
            if(!ok) {
               ok = store.writeInternal(file, data, length, false, (byte)-35);
            }

            return ok;
         } else {
            // A negative or oversized length is treated as a caller error, not a storage failure,
            // so it throws instead of returning false. The message joins the scaled store id, the
            // file and the length with commas.
            throw new IllegalArgumentException("" + -1154697797 * store.storeId + ',' + file + ',' + length);
         }
      }
   }

   // Follows the sector chain of a file; each 520-byte sector starts with a header (8 bytes, or 10 for ids above 65535).
   public byte[] readFile(int file, int guard) {
      // When guard is at or above 1174197054, each checkpoint below throws IllegalStateException
      // where it would otherwise continue or return null. Any smaller guard gives the normal read.
      try {
         synchronized(this.dataFile) {
            try {
               // The index must be long enough to hold the whole entry. For file 3 the entry spans
               // bytes 18 to 23, so the index needs at least 24 bytes; a shorter index means there
               // is no entry and the result is null.
               if(this.indexFile.getLimit((byte)34) < file * 6 + 6) {
                  if(guard >= 1174197054) {
                     throw new IllegalStateException();
                  } else {
                     return null;
                  }
               } else {
                  this.indexFile.setPosition((long)(file * 6));
                  this.indexFile.readFromBuffer(sectorBuffer, 0, 6, -69763938);
                  // Both fields are unsigned big-endian 24-bit values, so neither can come out
                  // negative. A length of 1200 is stored as the bytes 0, 4, 176, since 4 * 256 +
                  // 176 = 1200.
                  int dataLength = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
                  int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
                  if(dataLength >= 0) {
                     // A length above the cap is treated as a bad entry, and null is returned
                     // before any array is allocated.
                     if(dataLength > 857823363 * this.maxSectors) {
                        if(guard >= 1174197054) {
                           throw new IllegalStateException();
                        }

                        return null;
                     }

                     // A first sector of 0 means no chain is recorded. Writers never put data in
                     // sector 0 and start at 1 when the data file is empty, so only positive
                     // sectors are followed.
                     if(sector > 0) {
                        if(guard >= 1174197054) {
                           throw new IllegalStateException();
                        }

                        // The start sector must lie within the data file's whole-sector count
                        // taken from getLimit; a limit of 2600 bytes gives 5.
                        if(sector > this.dataFile.getLimit((byte)126) / 520L) {
                           if(guard >= 1174197054) {
                              throw new IllegalStateException();
                           }

                           return null;
                        }

                        // The result is sized from the index length and filled block by block. pos
                        // counts the bytes copied so far, and blockIndex is the block number each
                        // sector header must carry.
                        byte[] result = new byte[dataLength];
                        int pos = 0;
                        int blockIndex = 0;

                        while(pos < dataLength) {
                           if(guard >= 1174197054) {
                              throw new IllegalStateException();
                           }

                           // Sector 0 here means the previous header ended the chain before the
                           // indexed length was reached, so the file is incomplete and null is
                           // returned.
                           if(0 == sector) {
                              return null;
                           }

                           // Sector n starts at byte n * 520, so sector 5 starts at byte 2600.
                           this.dataFile.setPosition((long)sector * 520L);
                           int chunk = dataLength - pos;
                           int headerLength;
                           int readFileId;
                           int readBlockIndex;
                           int nextSector;
                           int readStoreId;
                           // Ids above 65535 do not fit the 2-byte id field. Their sectors use a
                           // 10-byte header with a 4-byte id, which leaves 510 payload bytes
                           // instead of 512.
                           if(file > 65535) {
                              if(guard >= 1174197054) {
                                 throw new IllegalStateException();
                              }

                              if(chunk > 510) {
                                 if(guard >= 1174197054) {
                                    throw new IllegalStateException();
                                 }

                                 chunk = 510;
                              }

                              headerLength = 10;
                              // Only the header plus this block's payload is read, so a file's
                              // last block need not fill its sector. For example, 1200 bytes under
                              // a large id are read as 510, 510 and then 180.
                              this.dataFile.readFromBuffer(sectorBuffer, 0, headerLength + chunk, -69763938);
                              // Large-id header, all big-endian: bytes 0-3 id, 4-5 block number,
                              // 6-8 next sector, 9 store byte.
                              readFileId = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[0] & 255) << 24);
                              readBlockIndex = ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                              nextSector = (sectorBuffer[8] & 255) + ((sectorBuffer[7] & 255) << 8) + ((sectorBuffer[6] & 255) << 16);
                              readStoreId = sectorBuffer[9] & 255;
                           } else {
                              if(chunk > 512) {
                                 if(guard >= 1174197054) {
                                    throw new IllegalStateException();
                                 }

                                 chunk = 512;
                              }

                              headerLength = 8;
                              this.dataFile.readFromBuffer(sectorBuffer, 0, headerLength + chunk, -69763938);
                              // Small-id header, all big-endian: bytes 0-1 id, 2-3 block number,
                              // 4-6 next sector, 7 store byte.
                              readFileId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                              readBlockIndex = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                              nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                              readStoreId = sectorBuffer[7] & 255;
                           }

                           // Each sector must name this file and the block number expected at this
                           // step of the walk. Otherwise the chain has run into a sector that
                           // belongs elsewhere or is out of order, and the read gives up with
                           // null.
                           if(readFileId != file || readBlockIndex != blockIndex) {
                              return null;
                           }

                           if(guard >= 1174197054) {
                              throw new IllegalStateException();
                           }

                           // The header holds one unsigned byte, while the comparison uses the
                           // full scaled store id. A sector is therefore accepted only when that
                           // product lies in 0..255 and equals the byte.
                           if(-1079099507 * this.storeId != readStoreId) {
                              if(guard >= 1174197054) {
                                 throw new IllegalStateException();
                              }

                              return null;
                           }

                           if(nextSector < 0) {
                              return null;
                           }

                           if(guard >= 1174197054) {
                              throw new IllegalStateException();
                           }

                           // A next pointer past the end of the data file cannot be followed, so
                           // the whole read fails instead of returning partial data.
                           if(nextSector > this.dataFile.getLimit((byte)40) / 520L) {
                              return null;
                           }

                           int end = headerLength + chunk;

                           // Copies the payload that follows the header. pos keeps advancing, so
                           // the next sector's bytes continue exactly where this one stopped.
                           for(int i = headerLength; i < end; ++i) {
                              if(guard >= 1174197054) {
                                 throw new IllegalStateException();
                              }

                              result[pos++] = sectorBuffer[i];
                           }

                           // A next pointer of 0 marks the last block. If pos has reached
                           // dataLength the loop ends here; otherwise the zero check at the top of
                           // the loop returns null.
                           sector = nextSector;
                           ++blockIndex;
                        }

                        return result;
                     } else {
                        return null;
                     }
                  } else {
                     return null;
                  }
               }
            } catch (IOException e) {
               // Any I/O failure while seeking or reading is reported as a missing file, null, not
               // as an exception.
               return null;
            }
         }
      } catch (RuntimeException e) {
         // Runtime exceptions, including the guard's IllegalStateException, go to
         // ErrorWrapper.wrapWithContext with a method label, and whatever it returns is thrown.
         throw ErrorWrapper.wrapWithContext(e, "to.af(" + ')');
      }
   }

   /**
    * Returns the curve's endFrame field multiplied by a constant; it touches neither stream of any
    * store.
    */
   public static int getRecordId(FloatCurve curve) {
      return curve.endFrame * -676408603;
   }

   // Writes a file either over its existing sector chain or appended at the end of the data file.
   boolean writeInternal(int file, byte[] data, int length, boolean existingRecord, byte guard) {
      // Guard must be below 1. The wrappers pass negative bytes, and a value of 1 or more makes
      // the checkpoints throw IllegalStateException. A missing or inconsistent chain or an
      // IOException returns false instead of throwing, so a caller can retry with existingRecord
      // false.
      try {
         synchronized(this.dataFile) {
            try {
               int sector;
               if(existingRecord) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  // In overwrite mode the file must already have a full index entry. Without one
                  // there is no chain to reuse, and false sends the caller to the append attempt.
                  if(this.indexFile.getLimit((byte)122) < 6 + file * 6) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }

                  this.indexFile.setPosition((long)(6 * file));
                  this.indexFile.readFromBuffer(sectorBuffer, 0, 6, -69763938);
                  // Only the first-sector field, bytes 3 to 5, is decoded. The old length is not
                  // needed because the new length replaces it when the entry is rewritten at the
                  // end.
                  sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
                  // A first sector of 0 means there is no chain to reuse.
                  if(sector <= 0) {
                     return false;
                  }

                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  if(sector > this.dataFile.getLimit((byte)35) / 520L) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else {
                  // Append mode starts at the data file's length, as reported by
                  // fileOf(...).length(), rounded up to a whole sector, so a partly filled last
                  // sector is skipped: a length of 1000 gives (1000 + 519) / 520 = 2. An empty
                  // data file gives 0, which is moved to 1 because 0 marks the end of a chain.
                  sector = (int)((BufferedPagedStream.fileOf(this.dataFile, 1744867207).length() + 519L) / 520L);
                  if(0 == sector) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     sector = 1;
                  }
               }

               int offset = 0;
               int blockNo = 0;

               int nextSector;
               // Each pass writes one block at nextSector. Before writing, it decides where the
               // following block goes, because that number must be stored in the current block's
               // header.
               for(nextSector = sector; offset < length; ++blockNo) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  int nextSectorNew = 0;
                  // While overwriting, the old header at this sector is read first, both to check
                  // it and to take its next pointer, so the new data follows the old chain sector
                  // by sector.
                  if(existingRecord) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     this.dataFile.setPosition((long)nextSector * 520L);
                     int readFileId;
                     int readBlockIndex;
                     int readStoreId;
                     if(file > 65535) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        this.dataFile.readFromBuffer(sectorBuffer, 0, 10, -69763938);
                        readFileId = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[0] & 255) << 24);
                        readBlockIndex = ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                        nextSectorNew = (sectorBuffer[8] & 255) + ((sectorBuffer[7] & 255) << 8) + ((sectorBuffer[6] & 255) << 16);
                        readStoreId = sectorBuffer[9] & 255;
                     } else {
                        this.dataFile.readFromBuffer(sectorBuffer, 0, 8, -69763938);
                        readFileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                        readBlockIndex = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
                        nextSectorNew = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                        readStoreId = sectorBuffer[7] & 255;
                     }

                     // These are the same checks as on read: id, block number and store byte must
                     // match, or the attempt returns false. Sectors already rewritten in this
                     // attempt stay as written; the append retry then writes a fresh chain and
                     // points the index at it.
                     if(file != readFileId) {
                        return false;
                     }

                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if(blockNo != readBlockIndex) {
                        return false;
                     }

                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if(this.storeId * -1079099507 != readStoreId) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        return false;
                     }

                     if(nextSectorNew < 0) {
                        return false;
                     }

                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if(nextSectorNew > this.dataFile.getLimit((byte)6) / 520L) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        return false;
                     }
                  }

                  // Zero here means either append mode or the end of the old chain. From this
                  // point on, no headers are read and new sectors are taken from the end of the
                  // data file.
                  if(nextSectorNew == 0) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     existingRecord = false;
                     // The file length is measured before the current block is written. When
                     // nextSector is itself at the end, the length rounds up to nextSector, and
                     // the bump below stops the chain from pointing at itself. Trace: data file of
                     // 1040 bytes and nextSector 2; (1040 + 519) / 520 = 2, so the next block gets
                     // sector 3.
                     nextSectorNew = (int)((BufferedPagedStream.fileOf(this.dataFile, 1866185229).length() + 519L) / 520L);
                     if(0 == nextSectorNew) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        ++nextSectorNew;
                     }

                     if(nextSector == nextSectorNew) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        ++nextSectorNew;
                     }
                  }

                  if(file > 65535) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     // When what is left fits in this sector (510 bytes for large ids), this is
                     // the last block. Its next pointer is forced to 0 even if an old chain or a
                     // new sector was found, so any later sectors of a longer old chain are no
                     // longer linked.
                     if(length - offset <= 510) {
                        nextSectorNew = 0;
                     }

                     // The header is built in sectorBuffer and written on its own. The payload is
                     // then written straight from data at offset, so when writing, sectorBuffer
                     // never holds payload.
                     sectorBuffer[0] = (byte)(file >> 24);
                     sectorBuffer[1] = (byte)(file >> 16);
                     sectorBuffer[2] = (byte)(file >> 8);
                     sectorBuffer[3] = (byte)file;
                     sectorBuffer[4] = (byte)(blockNo >> 8);
                     sectorBuffer[5] = (byte)blockNo;
                     sectorBuffer[6] = (byte)(nextSectorNew >> 16);
                     sectorBuffer[7] = (byte)(nextSectorNew >> 8);
                     sectorBuffer[8] = (byte)nextSectorNew;
                     // Only the low byte of the scaled store id is stored, and reads compare it
                     // with this unsigned header byte.
                     sectorBuffer[9] = (byte)(-1079099507 * this.storeId);
                     // The seek is repeated because reading the old header in overwrite mode moved
                     // the position past the header.
                     this.dataFile.setPosition((long)nextSector * 520L);
                     this.dataFile.writeChecked(sectorBuffer, 0, 10, 1011992025);
                     int chunk = length - offset;
                     if(chunk > 510) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        chunk = 510;
                     }

                     // A 1200-byte file under a large id is split into 510, 510 and 180 bytes
                     // across three sectors, and the last sector's next pointer is 0.
                     this.dataFile.writeChecked(data, offset, chunk, -1761400697);
                     offset += chunk;
                  } else {
                     // Small ids carry up to 512 payload bytes, so 1200 bytes become blocks of
                     // 512, 512 and 176.
                     if(length - offset <= 512) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        nextSectorNew = 0;
                     }

                     sectorBuffer[0] = (byte)(file >> 8);
                     sectorBuffer[1] = (byte)file;
                     sectorBuffer[2] = (byte)(blockNo >> 8);
                     sectorBuffer[3] = (byte)blockNo;
                     sectorBuffer[4] = (byte)(nextSectorNew >> 16);
                     sectorBuffer[5] = (byte)(nextSectorNew >> 8);
                     sectorBuffer[6] = (byte)nextSectorNew;
                     sectorBuffer[7] = (byte)(this.storeId * -1079099507);
                     this.dataFile.setPosition((long)nextSector * 520L);
                     this.dataFile.writeChecked(sectorBuffer, 0, 8, -1312234090);
                     int bytesToWrite = length - offset;
                     if(bytesToWrite > 512) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        bytesToWrite = 512;
                     }

                     this.dataFile.writeChecked(data, offset, bytesToWrite, 1072548683);
                     offset += bytesToWrite;
                  }

                  // Moves to the sector number just written into the header, so the next block
                  // goes exactly where this header says it is.
                  nextSector = nextSectorNew;
               }

               // Index entry: 3 bytes length, 3 bytes first sector.
               sectorBuffer[0] = (byte)(length >> 16);
               sectorBuffer[1] = (byte)(length >> 8);
               sectorBuffer[2] = (byte)length;
               sectorBuffer[3] = (byte)(sector >> 16);
               sectorBuffer[4] = (byte)(sector >> 8);
               sectorBuffer[5] = (byte)sector;
               // The index entry is written only after every block, so a reader following the
               // index never reaches a new first sector before its chain exists. If an IOException
               // stops the loop, the entry is left unchanged.
               this.indexFile.setPosition((long)(file * 6));
               this.indexFile.writeChecked(sectorBuffer, 0, 6, 1911750088);
               return true;
            } catch (IOException e) {
               // An I/O error reports false, which the wrappers treat as a failed attempt.
               return false;
            }
         }
      } catch (RuntimeException e) {
         // Runtime exceptions, including the guard's IllegalStateException, are wrapped with a
         // method label and rethrown.
         throw ErrorWrapper.wrapWithContext(e, "to.at(" + ')');
      }
   }

   /**
    * Runs the same algorithm as writeInternal, but without guard checkpoints or exception
    * wrapping, and with the chain checks merged into combined conditions. It returns false in the
    * same cases.
    */
   boolean writeRecord(int file, byte[] data, int length, boolean existingRecord) {
      synchronized(this.dataFile) {
         try {
            int sector;
            if(existingRecord) {
               if(this.indexFile.getLimit((byte)113) < 6 + file * 6) {
                  return false;
               }

               this.indexFile.setPosition((long)(6 * file));
               this.indexFile.readFromBuffer(sectorBuffer, 0, 6, -69763938);
               sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               // A first sector of 0, or one past the data file's sector count, leaves nothing to
               // overwrite.
               if(sector <= 0 || sector > this.dataFile.getLimit((byte)75) / 520L) {
                  return false;
               }
            } else {
               // Append start is the data file's length rounded up to a whole sector, with 0 moved
               // to 1 because 0 ends a chain.
               sector = (int)((BufferedPagedStream.fileOf(this.dataFile, 2037519733).length() + 519L) / 520L);
               if(0 == sector) {
                  sector = 1;
               }
            }

            int offset = 0;
            int blockNo = 0;

            int nextSector;
            for(nextSector = sector; offset < length; ++blockNo) {
               int nextSectorNew = 0;
               if(existingRecord) {
                  this.dataFile.setPosition((long)nextSector * 520L);
                  int readFileId;
                  int readBlockIndex;
                  int readStoreId;
                  if(file > 65535) {
                     this.dataFile.readFromBuffer(sectorBuffer, 0, 10, -69763938);
                     readFileId = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[0] & 255) << 24);
                     readBlockIndex = ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                     nextSectorNew = (sectorBuffer[8] & 255) + ((sectorBuffer[7] & 255) << 8) + ((sectorBuffer[6] & 255) << 16);
                     readStoreId = sectorBuffer[9] & 255;
                  } else {
                     this.dataFile.readFromBuffer(sectorBuffer, 0, 8, -69763938);
                     readFileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                     readBlockIndex = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
                     nextSectorNew = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                     readStoreId = sectorBuffer[7] & 255;
                  }

                  // Id, block number and store byte must all match this walk, or the overwrite
                  // attempt stops with false.
                  if(file != readFileId || blockNo != readBlockIndex || this.storeId * -1079099507 != readStoreId) {
                     return false;
                  }

                  if(nextSectorNew < 0 || nextSectorNew > this.dataFile.getLimit((byte)62) / 520L) {
                     return false;
                  }
               }

               // From the end of the old chain onward, new sectors are appended. The +1 when the
               // candidate equals the current sector keeps the chain from pointing at itself, as
               // in writeInternal.
               if(nextSectorNew == 0) {
                  existingRecord = false;
                  nextSectorNew = (int)((BufferedPagedStream.fileOf(this.dataFile, 1882575017).length() + 519L) / 520L);
                  if(0 == nextSectorNew) {
                     ++nextSectorNew;
                  }

                  if(nextSector == nextSectorNew) {
                     ++nextSectorNew;
                  }
               }

               if(file > 65535) {
                  if(length - offset <= 510) {
                     nextSectorNew = 0;
                  }

                  sectorBuffer[0] = (byte)(file >> 24);
                  sectorBuffer[1] = (byte)(file >> 16);
                  sectorBuffer[2] = (byte)(file >> 8);
                  sectorBuffer[3] = (byte)file;
                  sectorBuffer[4] = (byte)(blockNo >> 8);
                  sectorBuffer[5] = (byte)blockNo;
                  sectorBuffer[6] = (byte)(nextSectorNew >> 16);
                  sectorBuffer[7] = (byte)(nextSectorNew >> 8);
                  sectorBuffer[8] = (byte)nextSectorNew;
                  sectorBuffer[9] = (byte)(-1079099507 * this.storeId);
                  this.dataFile.setPosition((long)nextSector * 520L);
                  this.dataFile.writeChecked(sectorBuffer, 0, 10, 2013486144);
                  int bytesToWrite = length - offset;
                  if(bytesToWrite > 510) {
                     bytesToWrite = 510;
                  }

                  this.dataFile.writeChecked(data, offset, bytesToWrite, -877910704);
                  offset += bytesToWrite;
               } else {
                  if(length - offset <= 512) {
                     nextSectorNew = 0;
                  }

                  sectorBuffer[0] = (byte)(file >> 8);
                  sectorBuffer[1] = (byte)file;
                  sectorBuffer[2] = (byte)(blockNo >> 8);
                  sectorBuffer[3] = (byte)blockNo;
                  sectorBuffer[4] = (byte)(nextSectorNew >> 16);
                  sectorBuffer[5] = (byte)(nextSectorNew >> 8);
                  sectorBuffer[6] = (byte)nextSectorNew;
                  sectorBuffer[7] = (byte)(this.storeId * -1079099507);
                  this.dataFile.setPosition((long)nextSector * 520L);
                  this.dataFile.writeChecked(sectorBuffer, 0, 8, -420222690);
                  int bytesToWrite = length - offset;
                  if(bytesToWrite > 512) {
                     bytesToWrite = 512;
                  }

                  this.dataFile.writeChecked(data, offset, bytesToWrite, 2141784284);
                  offset += bytesToWrite;
               }

               nextSector = nextSectorNew;
            }

            // Index entry, length then first sector, each 3 bytes big-endian. It is written after
            // the whole chain, so the new chain becomes reachable only once it is complete.
            sectorBuffer[0] = (byte)(length >> 16);
            sectorBuffer[1] = (byte)(length >> 8);
            sectorBuffer[2] = (byte)length;
            sectorBuffer[3] = (byte)(sector >> 16);
            sectorBuffer[4] = (byte)(sector >> 8);
            sectorBuffer[5] = (byte)sector;
            this.indexFile.setPosition((long)(file * 6));
            this.indexFile.writeChecked(sectorBuffer, 0, 6, 2122259536);
            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }

   public static String describeStore(DiskStore store) {
      return store == null?store.toString():"" + store.storeId * -1079099507;
   }

   public static boolean writeWithFlag(DiskStore store, int file, byte[] data, int length, byte guard) {
      if(store == null) {
         return store.writeFileBytes(file, data, file, guard);
      } else {
         // Here the guard must be above 1, the opposite of writeInternal's rule. With a valid
         // guard and length, this tries overwrite and then append, like writeChecked.
         try {
            synchronized(store.dataFile) {
               if(length >= 0) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  if(length <= 857823363 * store.maxSectors) {
                     boolean ok = store.writeInternal(file, data, length, true, (byte)-23);
                     if(!ok) {
                        ok = store.writeInternal(file, data, length, false, (byte)-16);
                     }

                     return ok;
                  }

                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }
               }

               // Reached for a negative length or one above the cap. The exception is wrapped by
               // the catch below like any other runtime exception.
               throw new IllegalArgumentException("" + -1079099507 * store.storeId + ',' + file + ',' + length);
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "to.aw(" + ')');
         }
      }
   }

   /**
    * Returns the scaled store id as text, the same value whose low byte is stamped into every
    * sector header this store writes.
    */
   @Override
   public String toString() {
      try {
         return "" + this.storeId * -1079099507;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "to.toString(" + ')');
      }
   }

   /**
    * Performs the same walk as readFile without a guard or wrapping. It returns null for a short
    * index, an out-of-range length or sector, a header that does not match, a chain that ends
    * early, or an IOException.
    */
   public byte[] readFileBlock(int file) {
      synchronized(this.dataFile) {
         try {
            if(this.indexFile.getLimit((byte)26) < file * 6 + 6) {
               return null;
            } else {
               this.indexFile.setPosition((long)(file * 6));
               this.indexFile.readFromBuffer(sectorBuffer, 0, 6, -69763938);
               int dataLength = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
               int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               // Length 0 with a valid first sector skips the loop and returns an empty array; a
               // first sector of 0 returns null.
               if(dataLength >= 0 && dataLength <= 857823363 * this.maxSectors) {
                  if(sector > 0 && sector <= this.dataFile.getLimit((byte)51) / 520L) {
                     byte[] result = new byte[dataLength];
                     int pos = 0;
                     int blockIndex = 0;

                     while(pos < dataLength) {
                        if(0 == sector) {
                           return null;
                        }

                        this.dataFile.setPosition((long)sector * 520L);
                        int chunk = dataLength - pos;
                        int headerLength;
                        int readFileId;
                        int readBlockIndex;
                        int nextSector;
                        int readStoreId;
                        if(file > 65535) {
                           if(chunk > 510) {
                              chunk = 510;
                           }

                           headerLength = 10;
                           this.dataFile.readFromBuffer(sectorBuffer, 0, headerLength + chunk, -69763938);
                           readFileId = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[0] & 255) << 24);
                           readBlockIndex = ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                           nextSector = (sectorBuffer[8] & 255) + ((sectorBuffer[7] & 255) << 8) + ((sectorBuffer[6] & 255) << 16);
                           readStoreId = sectorBuffer[9] & 255;
                        } else {
                           if(chunk > 512) {
                              chunk = 512;
                           }

                           headerLength = 8;
                           this.dataFile.readFromBuffer(sectorBuffer, 0, headerLength + chunk, -69763938);
                           readFileId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                           readBlockIndex = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                           nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                           readStoreId = sectorBuffer[7] & 255;
                        }

                        if(readFileId != file || readBlockIndex != blockIndex || -1079099507 * this.storeId != readStoreId) {
                           return null;
                        }

                        if(nextSector < 0 || nextSector > this.dataFile.getLimit((byte)23) / 520L) {
                           return null;
                        }

                        int end = headerLength + chunk;

                        for(int i = headerLength; i < end; ++i) {
                           result[pos++] = sectorBuffer[i];
                        }

                        sector = nextSector;
                        ++blockIndex;
                     }

                     return result;
                  } else {
                     return null;
                  }
               } else {
                  return null;
               }
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Static form of writeRecord that works on the given store's streams and holds its dataFile
    * monitor. The steps and the cases that return false are the same.
    */
   public static boolean writeRecordStatic(DiskStore store, int file, byte[] data, int length, boolean existingRecord) {
      synchronized(store.dataFile) {
         try {
            int sector;
            if(existingRecord) {
               if(store.indexFile.getLimit((byte)66) < 6 + file * 6) {
                  return false;
               }

               store.indexFile.setPosition((long)(6 * file));
               store.indexFile.readFromBuffer(sectorBuffer, 0, 6, -69763938);
               sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               if(sector <= 0 || sector > store.dataFile.getLimit((byte)101) / 520L) {
                  return false;
               }
            } else {
               // Append start is the data file's length rounded up to whole sectors, with an empty
               // file starting at sector 1.
               sector = (int)((BufferedPagedStream.fileOf(store.dataFile, 1855044577).length() + 519L) / 520L);
               if(0 == sector) {
                  sector = 1;
               }
            }

            int offset = 0;
            int blockNo = 0;

            int nextSector;
            for(nextSector = sector; offset < length; ++blockNo) {
               int nextSectorNew = 0;
               if(existingRecord) {
                  store.dataFile.setPosition((long)nextSector * 520L);
                  int readFileId;
                  int readBlockIndex;
                  int readStoreId;
                  if(file > 65535) {
                     store.dataFile.readFromBuffer(sectorBuffer, 0, 10, -69763938);
                     readFileId = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[0] & 255) << 24);
                     readBlockIndex = ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                     nextSectorNew = (sectorBuffer[8] & 255) + ((sectorBuffer[7] & 255) << 8) + ((sectorBuffer[6] & 255) << 16);
                     readStoreId = sectorBuffer[9] & 255;
                  } else {
                     store.dataFile.readFromBuffer(sectorBuffer, 0, 8, -69763938);
                     readFileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                     readBlockIndex = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
                     nextSectorNew = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                     readStoreId = sectorBuffer[7] & 255;
                  }

                  if(file != readFileId || blockNo != readBlockIndex || store.storeId * -1079099507 != readStoreId) {
                     return false;
                  }

                  if(nextSectorNew < 0 || nextSectorNew > store.dataFile.getLimit((byte)73) / 520L) {
                     return false;
                  }
               }

               if(nextSectorNew == 0) {
                  existingRecord = false;
                  // New sector at the rounded-up end of the data file; the +1 steps avoid sector 0
                  // and a chain pointing back to the sector being written.
                  nextSectorNew = (int)((BufferedPagedStream.fileOf(store.dataFile, 1826613309).length() + 519L) / 520L);
                  if(0 == nextSectorNew) {
                     ++nextSectorNew;
                  }

                  if(nextSector == nextSectorNew) {
                     ++nextSectorNew;
                  }
               }

               if(file > 65535) {
                  if(length - offset <= 510) {
                     nextSectorNew = 0;
                  }

                  sectorBuffer[0] = (byte)(file >> 24);
                  sectorBuffer[1] = (byte)(file >> 16);
                  sectorBuffer[2] = (byte)(file >> 8);
                  sectorBuffer[3] = (byte)file;
                  sectorBuffer[4] = (byte)(blockNo >> 8);
                  sectorBuffer[5] = (byte)blockNo;
                  sectorBuffer[6] = (byte)(nextSectorNew >> 16);
                  sectorBuffer[7] = (byte)(nextSectorNew >> 8);
                  sectorBuffer[8] = (byte)nextSectorNew;
                  sectorBuffer[9] = (byte)(-1079099507 * store.storeId);
                  store.dataFile.setPosition((long)nextSector * 520L);
                  store.dataFile.writeChecked(sectorBuffer, 0, 10, 612685565);
                  int bytesToWrite = length - offset;
                  if(bytesToWrite > 510) {
                     bytesToWrite = 510;
                  }

                  store.dataFile.writeChecked(data, offset, bytesToWrite, -714952818);
                  offset += bytesToWrite;
               } else {
                  if(length - offset <= 512) {
                     nextSectorNew = 0;
                  }

                  sectorBuffer[0] = (byte)(file >> 8);
                  sectorBuffer[1] = (byte)file;
                  sectorBuffer[2] = (byte)(blockNo >> 8);
                  sectorBuffer[3] = (byte)blockNo;
                  sectorBuffer[4] = (byte)(nextSectorNew >> 16);
                  sectorBuffer[5] = (byte)(nextSectorNew >> 8);
                  sectorBuffer[6] = (byte)nextSectorNew;
                  sectorBuffer[7] = (byte)(store.storeId * -1079099507);
                  store.dataFile.setPosition((long)nextSector * 520L);
                  store.dataFile.writeChecked(sectorBuffer, 0, 8, -116925134);
                  int bytesToWrite = length - offset;
                  if(bytesToWrite > 512) {
                     bytesToWrite = 512;
                  }

                  store.dataFile.writeChecked(data, offset, bytesToWrite, 1316190056);
                  offset += bytesToWrite;
               }

               nextSector = nextSectorNew;
            }

            sectorBuffer[0] = (byte)(length >> 16);
            sectorBuffer[1] = (byte)(length >> 8);
            sectorBuffer[2] = (byte)length;
            sectorBuffer[3] = (byte)(sector >> 16);
            sectorBuffer[4] = (byte)(sector >> 8);
            sectorBuffer[5] = (byte)sector;
            // Index entry written last, at byte file * 6, as in the instance writers.
            store.indexFile.setPosition((long)(file * 6));
            store.indexFile.writeChecked(sectorBuffer, 0, 6, 2111890942);
            return true;
         } catch (IOException e) {
            return false;
         }
      }
   }

   /**
    * Static form of readFileBlock for the given store. It returns null in the same cases and
    * copies each sector's payload after its 8- or 10-byte header.
    */
   public static byte[] readFileStatic(DiskStore store, int file) {
      synchronized(store.dataFile) {
         try {
            if(store.indexFile.getLimit((byte)84) < file * 6 + 6) {
               return null;
            } else {
               store.indexFile.setPosition((long)(file * 6));
               store.indexFile.readFromBuffer(sectorBuffer, 0, 6, -69763938);
               int dataLength = (sectorBuffer[2] & 255) + ((sectorBuffer[1] & 255) << 8) + ((sectorBuffer[0] & 255) << 16);
               int sector = ((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255);
               if(dataLength >= 0 && dataLength <= 857823363 * store.maxSectors) {
                  if(sector > 0 && sector <= store.dataFile.getLimit((byte)14) / 520L) {
                     byte[] result = new byte[dataLength];
                     int pos = 0;
                     int blockIndex = 0;

                     while(pos < dataLength) {
                        if(0 == sector) {
                           return null;
                        }

                        store.dataFile.setPosition((long)sector * 520L);
                        int chunk = dataLength - pos;
                        int headerLength;
                        int readFileId;
                        int readBlockIndex;
                        int nextSector;
                        int readStoreId;
                        if(file > 65535) {
                           if(chunk > 510) {
                              chunk = 510;
                           }

                           headerLength = 10;
                           store.dataFile.readFromBuffer(sectorBuffer, 0, headerLength + chunk, -69763938);
                           readFileId = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8) + ((sectorBuffer[1] & 255) << 16) + ((sectorBuffer[0] & 255) << 24);
                           readBlockIndex = ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                           nextSector = (sectorBuffer[8] & 255) + ((sectorBuffer[7] & 255) << 8) + ((sectorBuffer[6] & 255) << 16);
                           readStoreId = sectorBuffer[9] & 255;
                        } else {
                           if(chunk > 512) {
                              chunk = 512;
                           }

                           headerLength = 8;
                           store.dataFile.readFromBuffer(sectorBuffer, 0, headerLength + chunk, -69763938);
                           readFileId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                           readBlockIndex = ((sectorBuffer[2] & 255) << 8) + (sectorBuffer[3] & 255);
                           nextSector = ((sectorBuffer[4] & 255) << 16) + ((sectorBuffer[5] & 255) << 8) + (sectorBuffer[6] & 255);
                           readStoreId = sectorBuffer[7] & 255;
                        }

                        // A header that names a different file, block or store means the chain is
                        // not this file's, so the read yields null.
                        if(readFileId != file || readBlockIndex != blockIndex || -1079099507 * store.storeId != readStoreId) {
                           return null;
                        }

                        if(nextSector < 0 || nextSector > store.dataFile.getLimit((byte)45) / 520L) {
                           return null;
                        }

                        int end = headerLength + chunk;

                        for(int i = headerLength; i < end; ++i) {
                           result[pos++] = sectorBuffer[i];
                        }

                        sector = nextSector;
                        ++blockIndex;
                     }

                     return result;
                  } else {
                     return null;
                  }
               } else {
                  return null;
               }
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Same flow as writeChecked as an instance method: check the cap, try overwrite, then fall back
    * to append. Holding the monitor across both attempts keeps another writer on this store from
    * running between them; writeInternal takes the same monitor again, which Java allows.
    */
   public boolean putFile(int file, byte[] data, int length) {
      synchronized(this.dataFile) {
         if(length >= 0 && length <= 857823363 * this.maxSectors) {
            boolean ok = this.writeInternal(file, data, length, true, (byte)-49);
            if(!ok) {
               ok = this.writeInternal(file, data, length, false, (byte)-32);
            }

            return ok;
         } else {
            throw new IllegalArgumentException("" + -1079099507 * this.storeId + ',' + file + ',' + length);
         }
      }
   }

   /**
    * Both ints are stored scaled by constants and only read back through further multiplications.
    * dataFile becomes the lock object for the read and write methods, so a null dataFile makes
    * them fail with NullPointerException.
    */
   public DiskStore(int storeId, BufferedPagedStream dataFile, BufferedPagedStream indexFile, int maxSectors) {
      this.storeId = storeId * 384375621;
      this.dataFile = dataFile;
      this.indexFile = indexFile;
      this.maxSectors = 1448326699 * maxSectors;
   }

   /**
    * Same flow as putFile, with different guard bytes; only the exception text differs, joining
    * number constants in place of commas.
    */
   public boolean writeFile(int file, byte[] data, int length) {
      synchronized(this.dataFile) {
         if(length >= 0 && length <= 857823363 * this.maxSectors) {
            boolean ok = this.writeInternal(file, data, length, true, (byte)-43);
            if(!ok) {
               ok = this.writeInternal(file, data, length, false, (byte)-42);
            }

            return ok;
         } else {
            throw new IllegalArgumentException("" + -1861359144 * this.storeId + 152659987 + file + 1885421365 + length);
         }
      }
   }

   /**
    * Holds indexFile's monitor, then dataFile's inside writeInternal. Guard must be above 1 or
    * IllegalStateException is thrown; as in writeWithFlag, a negative or oversized length ends in
    * IllegalArgumentException, and both are wrapped below.
    */
   public boolean writeFileBytes(int file, byte[] data, int length, byte guard) {
      try {
         synchronized(this.indexFile) {
            if(length >= 0) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               if(length <= 857823363 * this.maxSectors) {
                  boolean ok = this.writeInternal(file, data, length, true, (byte)-23);
                  if(!ok) {
                     ok = this.writeInternal(file, data, length, false, (byte)-16);
                  }

                  return ok;
               }

               if(guard <= 1) {
                  throw new IllegalStateException();
               }
            }

            throw new IllegalArgumentException("" + -1079099507 * this.storeId + ',' + file + ',' + length);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "to.aw(" + ')');
      }
   }
}
