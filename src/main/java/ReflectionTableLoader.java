/*
 * Reads a table of member descriptors from a packet buffer, resolves each one by reflection to a
 * Field or a Method, and appends the finished table to the shared ReflectionTables cache. Each
 * entry starts with a kind byte: kinds 0 to 2 name a field, and kinds 3 and 4 name a method by its
 * class, name, parameter type names and return type name. A failed lookup stores a negative error
 * code for that entry, and the loop goes on to the next one. The other helpers scale a stored
 * value, test a flag bit, or forward to the renderer, and two of them wrap runtime exceptions with
 * a short context string.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionTableLoader
{

	public static final int MAX_ENTRY_COUNT=0x41;

	static final int BUFFER_CAPACITY = 0x64;
	static final int RETRY_LIMIT = 0x1e;
	static final int INITIAL_SLOTS = 0x64;
	/**
	 * Returns true when the settings value, multiplied by a fixed constant, shares at least one
	 * bit with the mask that BitFlag.BIT_8.readAt returns.
	 */
	public static boolean hasFlag(LongObjectSorter sorter)
	{
		if (sorter == null)
		{
			return sorter.isSet();
		}
		return (BitFlag.BIT_8.readAt(-2097722807 ) & -291557275 * sorter.settings) != 0;
	}

	/**
	 * Multiplies masterVolume by a fixed odd constant, and the result wraps on int overflow.
	 */
	public static int getCount(MidiSynth msender)
	{
		return msender.masterVolume * 314987467 ;
	}

	/**
	 * Always throws, so the class is never instantiated and is used only through its static
	 * members.
	 */
	ReflectionTableLoader() throws Throwable
	{
		throw new Error();
	}

	/**
	 * @param data the buffer to read from
	 * @param unused not read
	 * @param retryLimit guard value; the method only does its work while it is below -2142574351
	 */
	public static void loadReflectionTable(PacketBuffer data, int unused, int retryLimit)
	{
		// An IllegalStateException from the guard at the top of the loop is outside the per-entry
		// handlers, so it reaches this outer catch and is wrapped.
		try {
			MemberTable table = new MemberTable();
			// The count is an unsigned byte scaled by a constant; every array and the loop bound
			// use the same derived length, so they agree.
			table.count=data.readUnsignedByte((byte)-120)*-986617185;
			table.tag=PacketBuffer.readInt(data,1358414633)*153848097;
			table.kinds=new int[table.count*203370847];
			table.errorCodes=new int[table.count*203370847];
			table.fields=new Field[table.count*203370847];
			table.extras=new int[table.count*203370847];
			table.methods=new Method[table.count*203370847];
			table.parameterSets=new byte[table.count*203370847][][];
			for(int i=0;i<table.count*203370847;i++){
				if(retryLimit>=-2142574351){
					throw new IllegalStateException();
				}
				//Kinds 0-2 resolve a field (kind 1 carries an extra int), kinds 3 and 4 resolve a method
				try {
					// Read inside the per-entry try, so a read failure is stored as an error code
					// instead of ending the loop.
					int kind=data.readUnsignedByte((byte)-109);
					if(kind==0||kind==1||kind==2){
						if(kind!=0){
							if(retryLimit>=-2142574351){
								return;
							}
							if(1!=kind){
								if(retryLimit>=-2142574351){
									throw new IllegalStateException();
								}
								if(retryLimit>=-2142574351){
									throw new IllegalStateException();
								}
							}
						}
						//Field access: class name, field name, and optional extra int
						String targetClass=data.readString((byte)-109);
						String targetName=data.readString((byte)-116);
						int extra=0;
						if(1==kind){
							extra=PacketBuffer.readInt(data,1358414633);
						}
						table.kinds[i]=kind;
						table.extras[i]=extra;
						// A class whose getClassLoader returns null (the bootstrap loader) is
						// refused, and the entry gets error code -2.
						if(ClassLookup.classForName(targetClass,-661585222).getClassLoader()==null){
							if(retryLimit>=-2142574351){
								throw new IllegalStateException();
							}
							throw new SecurityException();
						}
						// getDeclaredField finds only fields declared directly on the class; a
						// missing name raises NoSuchFieldException, which becomes error code -4.
						table.fields[i]=ClassLookup.classForName(targetClass,-2052596586).getDeclaredField(targetName);
						continue;
					}
					if(retryLimit>=-2142574351){
						return;
					}
					if(retryLimit>=-2142574351){
						throw new IllegalStateException();
					}
					// Any kind other than 0 to 4 is skipped, so its slots keep their defaults:
					// kind 0, no member and error code 0.
					if(kind!=3){
						if(retryLimit>=-2142574351){
							throw new IllegalStateException();
						}
						if(kind!=4){
							continue;
						}
					}
					//Method lookup: class name, method name, parameter type names, return type name,
					//and for kind 3 one byte array per parameter
					String memberClass=data.readString((byte)-62);
					String memberName=data.readString((byte)-22);
					int paramCount=data.readUnsignedByte((byte)-58);
					String[] paramNames=new String[paramCount];
					for(int p=0;p<paramCount;p++){
						if(retryLimit>=-2142574351){
							throw new IllegalStateException();
						}
						paramNames[p]=data.readString((byte)-60);
					}
					String returnName=data.readString((byte)-33);
					byte[][] annotations=new byte[paramCount][];
					if(kind==3){
						if(retryLimit>=-2142574351){
							throw new IllegalStateException();
						}
						for(int p=0;p<paramCount;p++){
							if(retryLimit>=-2142574351){
								return;
							}
							// A negative length throws NegativeArraySizeException, which is stored
							// as error code -4.
							int annLen=PacketBuffer.readInt(data,1358414633);
							annotations[p]=new byte[annLen];
							data.readBytes(annotations[p],0,annLen,48009855);
						}
					}
					// The kind is stored only after all of the entry's reads succeed, so an entry
					// that fails earlier keeps kind 0.
					table.kinds[i]=kind;
					Class[] paramTypes=new Class[paramCount];
					for(int p=0;p<paramCount;p++){
						if(retryLimit>=-2142574351){
							return;
						}
						paramTypes[p]=ClassLookup.classForName(paramNames[p],-597292366);
					}
					Class returnType=ClassLookup.classForName(returnName,495118731);
					if(ClassLookup.classForName(memberClass,530266956).getClassLoader()==null){
						if(retryLimit>=-2142574351){
							throw new IllegalStateException();
						}
						throw new SecurityException();
					}
					// A method is kept only if its name, each parameter type and its return type
					// all match exactly; if several match, the last one wins, and if none match
					// the slot stays null with no error code.
					Method[] candidates=ClassLookup.classForName(memberClass,-801579620).getDeclaredMethods();
					for(int c=0;c<candidates.length;c++){
						if(retryLimit>=-2142574351){
							throw new IllegalStateException();
						}
						Method m=candidates[c];
						if(m.getName().equals(memberName)){
							if(retryLimit>=-2142574351){
								return;
							}
							Class[] params=m.getParameterTypes();
							if(paramTypes.length!=params.length){
                                continue;
                            }
							if(retryLimit>=-2142574351){
								throw new IllegalStateException();
							}
							boolean typeMatch=true;
							for(int p=0;p<paramTypes.length;p++){
								if(params[p]!=paramTypes[p]){
									if(retryLimit>=-2142574351){
										return;
									}
									typeMatch=false;
									break;
								}
							}
							if(typeMatch){
								if(retryLimit>=-2142574351){
									return;
								}
								if(returnType==m.getReturnType()){
									if(retryLimit>=-2142574351){
										throw new IllegalStateException();
									}
									table.methods[i]=m;
								}
							}
						}
					}
					table.parameterSets[i]=annotations;
				}
				catch (ClassNotFoundException e) {
					table.errorCodes[i]=-1;
				}
				catch (SecurityException e) {
					table.errorCodes[i]=-2;
				}
				catch (NullPointerException e) {
					table.errorCodes[i]=-3;
				}
				catch (Exception e) {
					table.errorCodes[i]=-4;
				}
				catch (Throwable e) {
					table.errorCodes[i]=-5;
				}
			}
			// The table is added to the cache only after every entry has been handled.
			ReflectionTables.cache.add(table);
		}
		catch(RuntimeException e){
			throw ErrorWrapper.wrapWithContext(e,new StringBuilder().append("cy.aw(").append(')').toString());
		}
	}

	/**
	 * Forwards its arguments to RenderEngine.render together with the shared MapUtil2.sceneData;
	 * byte0 is not passed on.
	 */
	static void invokeDispatch(int i,int j,int k,int l,int i1,int j1,int k1,int l1,int i2,boolean flag,byte byte0)
	{
		try {
			RenderEngine.render(MapUtil2.sceneData,i,j,k,l,i1,j1,k1,l1,i2,flag,-486263399);
		}
		catch(RuntimeException e){
			throw ErrorWrapper.wrapWithContext(e,new StringBuilder().append("cy.kb(").append(')').toString());
		}
	}
}
