/*
 * Loads a definition as JSON from a URL and tracks how far the load has got. The loadFromUrl-style
 * methods queue a request through the NodeLinker and reset state. The parse, resolve and advance
 * methods then poll the resulting UrlSession and turn its bytes into JSON. They read "version" and
 * fill content through OverlayConfig.loadFromJson when the version is below 2, or through the
 * shared ColorSumLoader when it is 2. The pump and advance methods dispatch on the decoded state,
 * parsing the definition while idle and checking image sources when active. The remaining
 * accessors read content's lists and meta maps, and the static runClientOpcode pops and pushes the
 * shared script int stack to set or report client scale and size values.
 */
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ColorSumBuffer {

	static final int STATE_IDLE=0;
	static final int STATE_LOADING=1;
	public static final int STATE_READY=3;

	static final int STATE_PARSED=4;
	/**
	 * Shares the value 1 with STATE_LOADING, so in the advance switches a decoded state of 1 is
	 * handled under this name and leads to checkAssets.
	 */
	static final int STATE_ACTIVE=1;

	/**
	 * Returned by every int lookup here when the key is absent from metaInts.
	 */
	public static final int NO_VALUE=-1;
	/**
	 * Parsed definition. The version-below-2 parse path and most accessors dereference it
	 * directly, so those need content to be non-null first; isLoaded and its twins report exactly
	 * that.
	 */
	OverlayConfig content;
	// stored encoded; multiply by 1603618303 to read the plain state
	int state=-960936447;

	static final int MAX_RETRIES=5;
	/**
	 * Kept multiplied by -1822814115 and read back by multiplying by 440288245; every comparison
	 * in this class uses the read-back form, so writes and reads must keep this same pair of
	 * factors.
	 */
	int version=0;
	String url;
	String key;
	String label;

	/**
	 * Pending request returned by enqueueUrl; the parse methods only act while it is non-null, and
	 * they set it to null once its data is consumed or the data comes back null.
	 */
	UrlSession loader;

	static int[] saturationSums;
	ArchiveDecoder source;
	static SharedHandle sharedHandle;

	
	/**
	 * Returns true exactly when content is non-null, the same test as isDataLoaded, isDataPresent,
	 * hasContent and hasData.
	 */
	public boolean isLoaded(){
		if(null==content)
			return false;
		return true;	
	}
	/**
	 * Assigns references, so the copy shares the same source and content objects as src. The copy
	 * starts with no pending loader, so it will not parse src's outstanding request. A null src
	 * leaves every field at its declared default.
	 */
	public ColorSumBuffer(ColorSumBuffer src){
		if(null==src) 
			return;
		this.source=src.source;
		this.content=src.content;
		this.state=src.state;
		url=src.url;
		key=src.key;
		label=src.label;
		loader=null;
		version=src.version;
	}
	public ColorSumBuffer(){
	}
	public ArchiveDecoder getSource() {
		return this.source;
	}
	void clearSource(){
		loader=null;
	}

	public ArchiveDecoder getSourceAlt() {
		return this.source;
	}

	/**
	 * Returns the Integer stored under name in content.metaInts, or NO_VALUE when the key is
	 * missing; fallback is not consulted.
	 */
	public static int lookupIndex(ColorSumBuffer obj,String name,int fallback) {
		if(null==obj)
			obj.lookupIndexAlt(name,fallback);
		int val=NO_VALUE;
		if(obj.content.metaInts.containsKey(name))
			val=(Integer) obj.content.metaInts.get(name);
		return val;
	}
	
	public ArchiveDecoder getSourceOf(int localPlayerIndex) {
		return this.source;
	}
	/**
	 * key is assigned before configure because configure is handed this.key, so the decoder and
	 * this object always hold the same group string.
	 */
	public void openSource(String extGroup,String endpoint,String suffix,int source) {
		this.source=FloatSink.create((byte)-110);
		this.key=extGroup;
		this.source.configure(this.key,endpoint,suffix,(byte)-67);
	}
	public void openSourceDirect(String extGroup,String endpoint,String suffix) {
		this.source=FloatSink.create((byte)73);
		this.key=extGroup;
		this.source.configure(this.key,endpoint,suffix,(byte)31);
	}
	public static void openSourceStatic(ColorSumBuffer obj,String extGroup,String endpoint,String suffix) {
		if(null==obj)
			obj.getStringValue(extGroup);
		obj.source=FloatSink.create((byte)-18);
		obj.key=extGroup;
		obj.source.configure(obj.key,endpoint,suffix,(byte)-49);
	}
	/**
	 * Returns content.labels, the same list that getLinks, getLinksAlt and getLinksB return.
	 */
	public ArrayList getEntries(byte start) {
		return this.content.labels;
	}
	public ArrayList getEntriesAlt() {
		return this.content.images;
	}
	public ArrayList getEntriesB() {
		return this.content.images;
	}

	public ArrayList getEntriesC() {
		return this.content.images;
	}
	/**
	 * Does nothing until a loader exists and reports a change. When the data comes back null, the
	 * loader is dropped and the state is set for that outcome. Otherwise the bytes become JSON and
	 * "version" is read; a missing or non-integer version is caught, drops the loader and sets
	 * another state. A null JSON object returns with the loader and state untouched.
	 */
	void parseFromSource(NodeLinker resMng) {
		
		
		if ((null != this.loader)
				&& this.loader.checkChanged((byte) -92)) {
			byte[] bytes = this.loader.getData( 1740201370);
			if (bytes == null) {
				clearLoader(65292995);

				this.state = -451221508;
				return;
			}
			try {
				JsonContent c=new JsonContent(bytes);
				JSONObject json = c.getJsonRef(-1154951264);
				if (null != json) {
					try
					{
						this.version =json.getInt("version") * -1822814115;
					}
					catch(Exception E){
						clearLoader(-14286069);
						this.state = 1470651386;
						return;
					}
					
					
					// Versions below 2 are merged into the existing content. Version 2 replaces
					// content with one built by the shared ColorSumLoader using label. Any higher
					// version matches neither branch and leaves content as it was.
					if(this.version*440288245<2) {
						if(this.content.loadFromJson(json,this.version*440288245,resMng,143210463)) {
							
						}else {
							this.state=1470651386;
						}
						
					}														
					else  if(2 == this.version*440288245)
					{
						ColorSumLoader sumLoader=ColorSumLoader.instance;
						sumLoader.readJson(json,this.version*440288245,resMng,1218361557);
						this.content=ColorSumLoader.buildConfig(sumLoader,this.label,1046954420);
						if(null != this.content) {
							// checkAssets runs before this assignment, so whatever state it writes
							// is overwritten here, and overwritten again by the final state step
							// below.
							this.checkAssets(263043049);
							this.state=308678129;
						}
						else
							this.state=-1863379463;
					}

					
				} else
					return;
			} catch (UnsupportedEncodingException E) {
				clearLoader(2070884074);
			
				this.state = -1358294606;
				return;
			}
			// This last write replaces every state set above, including the one set when
			// loadFromJson returns false. Its factor is 1 when content has images and 2 when it
			// has none, times the state encoding constant.
			if (null != this.content)
				this.state = (!this.content.images.isEmpty() ? 1 : 2) * 960936447;
			// Clearing the loader here makes later calls return at once until a new loadFromUrl
			// queues another request.
			this.loader = null;
			return;
		}
	}
	/**
	 * Follows the same flow as parseFromSource, differing only in the state constants written on
	 * the encoding-error path and after checkAssets.
	 */
	void reloadFromSource(NodeLinker resMng) {
		if ((null != this.loader)
				&& this.loader.checkChanged((byte) -73)) {
			byte[] bytes = this.loader.getData( 758335537);
			if (bytes == null) {
				clearLoader(65109340);
				this.state = -451221508;
				return;
			}
			try {
				JsonContent c=new JsonContent(bytes);
				JSONObject json = c.getJsonRef(-2075777489);
				if (null != json) {
					try
					{
						this.version =json.getInt("version") * -1822814115;
					}
					catch(Exception E){
						clearLoader(1109610097);
						this.state = 1470651386;
						return;
					}
					if(this.version*440288245<2) {
						if(this.content.loadFromJson(json,this.version*440288245,resMng,-321205354)) {
						}else {
							this.state=1470651386;
						}
					}
					else  if(2 == this.version*440288245)
					{
						ColorSumLoader sumLoader=ColorSumLoader.instance;
						sumLoader.readJson(json,this.version*440288245,resMng,1218361557);
						this.content=ColorSumLoader.buildConfig(sumLoader,this.label,1046954420);
						if(null != this.content) {
							this.checkAssets(-1147165823);
							this.state=960936447;
						}
						else
							this.state=-1863379463;
					}
				} else
					return;
			} catch (UnsupportedEncodingException E) {
				clearLoader(777764131);
				this.state = 1470651386;
				return;
			}
			if (null != this.content)
				this.state = (!this.content.images.isEmpty() ? 1 : 2) * 960936447;
			this.loader = null;
			return;
		}
	}
	/**
	 * Same flow as parseFromSource. This is the method the advance, pump and advanceState
	 * dispatchers call while the decoded state is STATE_IDLE; i is not read.
	 */
	void parseDefinition(NodeLinker resMng,int i) {
		if ((null != this.loader)
				&& this.loader.checkChanged((byte) 41)) {
			byte[] bytes =this. loader.getData( 200696291);
			if (bytes == null) {
				clearLoader(1562701157);
				this.state = -451221508;
				return;
			}
			try {
				JsonContent c=new JsonContent(bytes);
				JSONObject json = c.getJsonRef(-1956712018);
				if (null != json) {
					try {
						this.version =json.getInt("version") * -1822814115;
					}catch(Exception E){
						clearLoader(523285701);
						this.state = 1470651386;
						return;
					}
					if(this.version*440288245<2) {
						if(this.content.loadFromJson(json,this.version*440288245,resMng,-2093080640)) {
						}else {
							this.state=1470651386;
						}
					}														
					else  if(2 == this.version*440288245)
					{
						ColorSumLoader sumLoader=ColorSumLoader.instance;
						sumLoader.readJson(json,this.version*440288245,resMng,1218361557);
						this.content=ColorSumLoader.buildConfig(sumLoader,this.label,1046954420);
						if(null != this.content) {
							this.checkAssets(-457696652);
							this.state=960936447;
						}
						else
							this.state=-1863379463;
					}
					
				} else
					return;
				
			} catch (UnsupportedEncodingException E) {
				clearLoader(1175902500);
				this.state = 1470651386;
				return;
			}
			if (null != this.content)
				this.state = (!this.content.images.isEmpty() ? 1 : 2) * 960936447;
			this.loader = null;
			return;
		}
	}

	/**
	 * Works in two passes. The first returns early unless every image that has a source reports
	 * checkChanged; images with a null source are skipped. The second sets the state and stops at
	 * the first source whose data is non-empty. If no source has data, the loader is dropped and a
	 * different state is written. An empty images list passes the first loop and ends in that
	 * final branch.
	 */
	void checkContent() {
		for (ClientOutput img : (ArrayList<ClientOutput>) this.content.images) {
			if (img.source == null)
				continue;
			if (!img.source.checkChanged( (byte) -57)) {
				return;
			}

		}
		for (ClientOutput img : (ArrayList<ClientOutput>) this.content.images) {
			if (img.source == null)
				continue;
			byte[] bytes = img.source.getData( -38573186);
			if (bytes == null) {
				continue;
			}
			if (bytes.length > 0) {
				this.state = 1921872894;
				return;// got one none null we dont care anymore
			}
		}
		// nothing found
		clearLoader(-1242121661);
		this.state = 509714939;
	}
	/**
	 * Same two-pass logic as checkContent. Called after a version-2 build and by the dispatchers
	 * when the decoded state is STATE_ACTIVE; i is not read.
	 */
	void checkAssets(int i) {
		for (ClientOutput img : (ArrayList<ClientOutput>) this.content.images) {
			if (img.source == null)
				continue;
			if (!img.source.checkChanged( (byte) -79)) {
				return;
			}

		}
		for (ClientOutput img : (ArrayList<ClientOutput>) this.content.images) {
			if (img.source == null)
				continue;
			byte[] bytes = img.source.getData( 1185250150);
			if (bytes == null) {
				continue;
			}
			if (bytes.length > 0) {
				this.state = 1921872894;
				return;// got one none null we dont care anymore
			}
		}
		// nothing found
		clearLoader(27853861);
		this.state = 509714939;
	}
	/**
	 * Only nulls the loader; the int argument is not read.
	 */
	void clearLoader(int i) {
		this.loader = null;
	}
	/**
	 * Static form of parseFromSource acting on obj, so obj must be non-null; it also uses the same
	 * checkChanged code, -92.
	 */
	public static void resolvePending(ColorSumBuffer obj,NodeLinker resMng) {
		if ((null != obj.loader)
				&& obj.loader.checkChanged((byte) -92)) {
			byte[] bytes = obj.loader.getData( 1685360081);
			if (bytes == null) {
				obj.clearLoader(-1287526737);
				obj.state = -451221508;
				return;
			}
			try {
				JsonContent c=new JsonContent(bytes);
				JSONObject json = c.getJsonRef(-1815999183);
				if (null != json) {
					try
					{
						obj.version =json.getInt("version") * -1822814115;
					}
					catch(Exception E){
						obj.clearLoader(-500725258);
						obj.state = 1470651386;
						return;
					}
					if(obj.version *440288245<2) {
						if(obj.content.loadFromJson(json,obj.version *440288245,resMng,1413967904)) {
						}else {
							obj.state=1470651386;
						}
					}														
					else  if(2==obj.version *440288245)
					{
						ColorSumLoader sumLoader=ColorSumLoader.instance;
						sumLoader.readJson(json,obj.version*440288245,resMng,1218361557);
						obj.content=ColorSumLoader.buildConfig(sumLoader,obj.label,1046954420);
						if(null != obj.content) {
							obj.checkAssets(-1173866774);
							obj.state=960936447;
						}
						else
							obj.state=-1863379463;
					}
					
				} else
					return;
				
			} catch (UnsupportedEncodingException E) {
				obj.clearLoader(-23896373);
				obj.state = 1470651386;
				return;
			}
			if (null != obj.content)
				obj.state = (!obj.content.images.isEmpty() ? 1 : 2) * 960936447;
			obj.loader = null;
			return;
		}
	}
	/**
	 * Parses text synchronously, converting it with the platform default charset. Unlike the
	 * loader paths, it always goes through content.loadFromJson whatever the version, so content
	 * must already exist.
	 */
	public boolean parseJson(String text,NodeLinker resMng,int i) {
		try
		{
			JsonContent c=new JsonContent(text.getBytes());
			JSONObject json = c.getJsonRef(-1383091291);
			
				try
				{
					this.version =json.getInt("version") * -1822814115;
				}
				catch(Exception E){
					clearLoader(-182425251);
					this.state = 1470651386;
					return false;
				}
				
				if(this.content.loadFromJson(json,this.version*440288245,resMng,-745491541)) {
				}else {
					this.state=1470651386;
				}
				// Overwrites the state set just above. On this path the result therefore depends
				// only on whether images is empty.
				this.state = (!this.content.images.isEmpty() ? 1 : 2) * 960936447;
		
		} catch (UnsupportedEncodingException E) {
			this.state=1470651386;
		}
		// Returns true when the decoded state is below 3. On the encoding-exception path the state
		// set in the catch block is the one tested.
		if (1603618303*this.state < 3)
			return true;
		return false;
	}
/**
 * Same steps and result rule as parseJson, without the unused int argument.
 */
public boolean parseString(String text,NodeLinker resMng) {
		try
		{
			JsonContent c=new JsonContent(text.getBytes());
			JSONObject json = c.getJsonRef(-1771113463);
			
				try
				{
					this.version =json.getInt("version") * -1822814115;
				}
				catch(Exception E){
					clearLoader(-1345578158);
					this.state = 1470651386;
					return false;
				}
				
				if(this.content.loadFromJson(json,this.version*440288245,resMng,2122566159)) {
				}else {
					this.state=1470651386;
				}
				this.state = (!this.content.images.isEmpty() ? 1 : 2) * 960936447;
		
		} catch (UnsupportedEncodingException E) {
			this.state=1470651386;
		}
		if (1603618303*this.state < 3)
			return true;
		return false;
	}

	
	/**
	 * Static counterpart of parseString operating on obj; the body dereferences obj throughout.
	 */
	public static boolean parseIntoAlt(ColorSumBuffer obj, String text, NodeLinker resMng) {
		if(null==obj)
			obj.checkLoaded();
		try
		{
			JsonContent c=new JsonContent(text.getBytes());
			JSONObject json = c.getJsonRef(-1149218842);
			
				try
				{
					obj.version =json.getInt("version") * -1822814115;
				}
				catch(Exception E){
					obj.clearLoader(-1374387481);
					obj.state = 1470651386;
					return false;
				}
				
				if(obj.content.loadFromJson(json,obj.version*440288245,resMng,217397730)) {
				}else {
					obj.state=1470651386;
				}
				obj.state = (!obj.content.images.isEmpty() ? 1 : 2) * 960936447;
		
		} catch (UnsupportedEncodingException E) {
			obj.state=1470651386;
		}
		if (1603618303*obj.state < 3)
			return true;
		return false;
	}
	

	/**
	 * Same as parseIntoAlt, with a different code passed to getJsonRef and loadFromJson.
	 */
	public static boolean parseInto(ColorSumBuffer obj, String text, NodeLinker resMng) {
		if(null==obj)
			obj.getStateMul();
		try
		{
			JsonContent c=new JsonContent(text.getBytes());
			JSONObject json = c.getJsonRef(-1358710191);
			
				try
				{
					obj.version =json.getInt("version") * -1822814115;
				}
				catch(Exception E){
					obj.clearLoader(791681951);
					obj.state = 1470651386;
					return false;
				}
				
				if(obj.content.loadFromJson(json,obj.version*440288245,resMng,1351713939)) {
				}else {
					obj.state=1470651386;
				}
				obj.state = (!obj.content.images.isEmpty() ? 1 : 2) * 960936447;
		
		} catch (UnsupportedEncodingException E) {
			obj.state = 1470651386;
		}
		if (1603618303*obj.state < 3)
			return true;
		return false;
	}
	/**
	 * Same steps and return rule as parseString.
	 */
	public boolean parseStringAlt(String text,NodeLinker resMng) {
		try
		{
			JsonContent c=new JsonContent(text.getBytes());
			JSONObject json = c.getJsonRef(-1033826911);
			
				try
				{
					this.version =json.getInt("version") * -1822814115;
				}
				catch(Exception E){
					clearLoader(1921670685);
					this.state = 1470651386;
					return false;
				}
				
				if(this.content.loadFromJson(json,this.version*440288245,resMng,797631906)) {
				}else {
					this.state=1470651386;
				}
				this.state = (!this.content.images.isEmpty() ? 1 : 2) * 960936447;
		
		} catch (UnsupportedEncodingException E) {
			this.state=1470651386;
		}
		if (1603618303*this.state < 3)
			return true;
		return false;
	}
	/**
	 * Decodes state with the same multiplier as getStateCode, getStateCodeAlt, getStateScaled,
	 * getStateRaw and getStateMul; all six return the same value.
	 */
	public int getStateValue(){
		return 1603618303*this.state;
	}
public int getStateCode(){
		return 1603618303* this.state;
	}
public int getStateCodeAlt(){
	return 1603618303* this.state;
}
public int getStateScaled(byte i){
	return 1603618303*this.state;
}
public int getStateRaw(){
	return 1603618303*this.state;
}
/**
 * True once the definition is parsed and its images, if it has any, hold data (decoded state 2).
 */
public boolean isReady(byte i) {
	return 1603618303*this.state == 2;
}
public boolean isDataLoaded() {
	if(null!=this.content)
		return true;
	return false;
}
/**
 * Rejects a null or empty endpoint and a null resMng by returning false without touching state or
 * loader. Otherwise it drops any earlier request and stores url before building the URL. On
 * MalformedURLException, url keeps the rejected string, the loader stays null, a distinct state is
 * set and false is returned. An empty tag keeps the previous label.
 */
public boolean loadFromUrl(String endpoint,String tag,NodeLinker resMng) {
	
		if(null==endpoint ||endpoint.isEmpty())
			return false;
		if(null==resMng)
			return false;
		clearLoader(963710492);
		
		try {
			this.url=endpoint;
				
			this.loader=resMng.enqueueUrl(new URL(this.url),(short)16654);
			// A raw 0 decodes to 0, STATE_IDLE, so the next pump, advance or advanceState call
			// goes to parseDefinition.
			this.state=0;
		} catch (MalformedURLException E) {
			this.clearLoader( 924993471);
			this.state = -451221508;
			return false;
			}
			if (!tag.isEmpty())
				this.label =tag;
			
			return true;
	}

/**
 * Same as loadFromUrl except for the short code given to enqueueUrl.
 */
public boolean loadFromUrlAlt(String endpoint,String tag,NodeLinker resMng) {
	
	if(null==endpoint ||endpoint.isEmpty())
		return false;
	if(null==resMng)
		return false;
	clearLoader(-1449780289);
	
	try {
		this.url=endpoint;
			
		this.loader=resMng.enqueueUrl(new URL(this.url),(short)8592);
		this.state=0;
	} catch (MalformedURLException E) {
		this.clearLoader( -996439112);
		this.state = -451221508;
		return false;
		}
		if (!tag.isEmpty())
			this.label =tag;
		
		return true;
}
/**
 * Same as loadFromUrl except for the short code given to enqueueUrl.
 */
public boolean loadFromUrlB(String endpoint,String tag,NodeLinker resMng) {
	
	if(null==endpoint ||endpoint.isEmpty())
		return false;
	if(null==resMng)
		return false;
	clearLoader(-1385887792);
	
	try {
		this.url=endpoint;
			
		this.loader=resMng.enqueueUrl(new URL(this.url),(short)-6139);
		this.state=0;
	} catch (MalformedURLException E) {
		this.clearLoader( -59298937);
		this.state = -451221508;
		return false;
		}
		if (!tag.isEmpty())
			this.label =tag;
		
		return true;
}
/**
 * Same as loadFromUrl except for the short code given to enqueueUrl.
 */
public boolean loadFromUrlC(String endpoint,String tag,NodeLinker resMng) {
	
	if(null==endpoint ||endpoint.isEmpty())
		return false;
	if(null==resMng)
		return false;
	clearLoader(-1175875930);
	
	try {
		this.url=endpoint;
			
		this.loader=resMng.enqueueUrl(new URL(this.url),(short)-16899);
		this.state=0;
	} catch (MalformedURLException E) {
		this.clearLoader( 198897371);
		this.state = -451221508;
		return false;
		}
		if (!tag.isEmpty())
			this.label =tag;
		
		return true;
}
/**
 * Same as loadFromUrl except for the short code given to enqueueUrl; i is not read.
 */
public boolean fetchFromUrl(String endpoint,String tag,NodeLinker resMng,int i) {
	
	if(null==endpoint ||endpoint.isEmpty())
		return false;
	if(null==resMng)
		return false;
	clearLoader(-312339605);
	
	try {
		this.url=endpoint;
			
		this.loader=resMng.enqueueUrl(new URL(this.url),(short)6419);
		this.state=0;
	} catch (MalformedURLException E) {
		this.clearLoader( 1701064986);
		this.state = -451221508;
		return false;
		}
		if (!tag.isEmpty())
			this.label =tag;
		
		return true;
}
/**
 * Same flow as resolvePending, but polls the loader with checkChanged code 41.
 */
public static void advanceStateAlt(ColorSumBuffer obj, NodeLinker resMng) {
	if ((null != obj.loader)
			&& obj.loader.checkChanged((byte) 41)) {
		byte[] bytes = obj.loader.getData( 58036435);
		if (bytes == null) {
			obj.clearLoader(-1373735146);
			obj.state = -451221508;
			return;
		}
		try {
			JsonContent c=new JsonContent(bytes);
			JSONObject json = c.getJsonRef(-1597256014);
			if (null != json) {
				try
				{
					obj.version =json.getInt("version") * -1822814115;
				}
				catch(Exception E){
					obj.clearLoader(1697101998);
					obj.state = 1470651386;
					return;
				}
				if(obj.version*440288245<2) {
					if(obj.content.loadFromJson(json,obj.version*440288245,resMng,1871450557)) {
					}else {
						obj.state=1470651386;
					}
				}														
				else  if(2 == obj.version*440288245)
				{
					ColorSumLoader sumLoader=ColorSumLoader.instance;
					sumLoader.readJson(json,obj.version*440288245,resMng,1218361557);
					obj.content=ColorSumLoader.buildConfig(sumLoader,obj.label,1046954420);
					if(null != obj.content) {
						obj.checkAssets(282919829);
						obj.state=960936447;
					}
					else
						obj.state=-1863379463;
				}
				
			} else
				return;
			
		} catch (UnsupportedEncodingException E) {
			obj.clearLoader(-965650819);
			obj.state = 1470651386;
			return;
		}
		if (null != obj.content)
			obj.state = (!obj.content.images.isEmpty() ? 1 : 2) * 960936447;
		obj.loader = null;
		return;
	}
}
/**
 * Returns content.clickBounds itself, so changes a caller makes to the array are seen by content.
 */
public float[] getFloats(byte i){
	return this.content.clickBounds;
}
public float[] getFloatsAlt(){
	return this.content.clickBounds;
}
/**
 * Same two-pass source check as checkAssets, with different codes passed to checkChanged and
 * getData.
 */
void checkLoaded() {
	for (ClientOutput img : (ArrayList<ClientOutput>) this.content.images) {
		if (img.source == null)
			continue;
		if (!img.source.checkChanged( (byte) 15)) {
			return;
		}

	}
	for (ClientOutput img : (ArrayList<ClientOutput>) this.content.images) {
		if (img.source == null)
			continue;
		byte[] bytes = img.source.getData( -271070060);
		if (bytes == null) {
			continue;
		}
		if (bytes.length > 0) {
			this.state = 1921872894;
			return;// got one none null we dont care anymore
		}
	}
	// nothing found
	clearLoader(1419908313);
	this.state = 509714939;
}
/**
 * Returns content.endpoint, not the label field set by loadFromUrl; getLabelC, getLabelAlt,
 * getPrefix, getName and getNameAlt return the same string.
 */
public String getLabelB() {
	return this.content.endpoint;
}
public String getLabelC() {
	return this.content.endpoint;
}
public String getLabelAlt() {
	return this.content.endpoint;
}
public String getPrefix(byte i) {
	return this.content.endpoint;
}
public ArrayList getJobs(byte i) {
	return this.content.images;
}
public ArrayList getJobsAlt() {
	return this.content.images;
}
/**
 * Delegates to content.getId; i only selects nothing here and is not read.
 */
public String getTitle(int i) {
	return this.content.getId( 1785254874);
}
public String getTitleAlt(){
	return this.content.getId( 1015400956);
}
/**
 * Returns the metaStrings value for key, or null when absent; fallback is not consulted.
 */
public String getValue(String key,int fallback) {
	String val=null;
	if(this.content.metaStrings.containsKey(key))
		val=(String) this.content.metaStrings.get(key);
	return val;
	
}
/**
 * The stored value is cast to Integer and unboxed, so a non-Integer value under name raises
 * ClassCastException.
 */
public int lookupIndexAlt(String name,int fallback) {
	int val=ColorSumBuffer.NO_VALUE;
	if(content.metaInts.containsKey(name))
		val=(Integer) content.metaInts.get(name);
	return val;
	
}
public int indexOf(String key) {
	int val=NO_VALUE;
	if(this.content.metaInts.containsKey(key))
		val=(Integer) this.content.metaInts.get(key);
	return val;
	
}
public String getStringValue(String key) {
	
	String val=null;
	if(this.content.metaStrings.containsKey(key))
		val=(String) this.content.metaStrings.get(key);
	return val;
	
}
public ArrayList getLinks() {
	return this.content.labels;
}
public ArrayList getLinksAlt() {
	return this.content.labels;
}
public ArrayList getLinksB() {
	return this.content.labels;
}
public int findIndex(String key) {
	int val=NO_VALUE;
	if(this.content.metaInts.containsKey(key))
		val=(Integer) this.content.metaInts.get(key);
	return val;
	
}
public int indexOfKey(String key) {
	int val=NO_VALUE;
	if(this.content.metaInts.containsKey(key))
		val=(Integer) this.content.metaInts.get(key);
	return val;
	
}
public String getStringAlt(String key) {
	
	String val=null;
	if(this.content.metaStrings.containsKey(key))
		val=(String) this.content.metaStrings.get(key);
	return val;
	
}
public boolean isDataPresent() {
	if(null!=this.content)
		return true;
	return false;
}
public boolean hasContent(byte i) {
	if(null!=this.content)
		return true;
	return false;
}
public boolean hasData() {
	if(null!=this.content)
		return true;
	return false;
}
public int getStateMul() {
	return 1603618303*this.state;
}
/**
 * Decodes state and dispatches on it: 1 runs checkAssets and 0 runs parseDefinition. Any other
 * value does nothing. For example, after loadFromUrl writes 0 the call parses the definition; once
 * a parse leaves images non-empty, the factor-1 state sends later calls to checkAssets.
 */
public static void advanceState(ColorSumBuffer obj, NodeLinker resMng) {
	
		switch(1603618303*obj.state)
		{
		case STATE_ACTIVE:
			obj.checkAssets(-492139906);
			break;
		case STATE_IDLE:
			obj.parseDefinition(resMng,-1002976004);
			break;
		}
}
public static String getName(ColorSumBuffer obj, byte i) {
	if(null==obj)
		return obj.getPrefix(i);
	
	// Returns content.endpoint, the same string getPrefix returns.
	return obj.content.endpoint;
}
public String getNameAlt() {
	
	return this.content.endpoint;
}
/**
 * Returns content.behaviourParams; getItemsB and getItemsAll return the same list.
 */
public ArrayList getItems(int i) {
	return this.content.behaviourParams;
}
public ArrayList getItemsB() {
	return this.content.behaviourParams;
}
public ArrayList getItemsAll() {
	return this.content.behaviourParams;
}
	/**
	 * Same dispatch as advanceState applied to this; i is not read.
	 */
	public void advance(NodeLinker resMng, short i) {
		switch(1603618303*this.state)
		{
		case STATE_ACTIVE:
			checkAssets(-1790959850);
			break;
		case STATE_IDLE:
			parseDefinition(resMng,-639285166);
			break;
		}
	}

	/**
	 * Same dispatch as advance, without the unused short.
	 */
	public void pump(NodeLinker resMng) {
		switch(1603618303*this.state)
		{
		case STATE_ACTIVE:
		{
			checkAssets(1796586356);
			break;
		}
		case STATE_IDLE:
			parseDefinition(resMng,-1879900093);
			break;
		}
		
	}
	/**
	 * Handles opcodes 6200 to 6205 and 6220 to 6223, returning 1 when the opcode is handled and 2
	 * otherwise. The real stack size is intStackSize multiplied by -1006641339. Pops lower
	 * intStackSize and read slots upward from the new size; pushes raise it and write just below
	 * the new size. A basedOnY of 1 or more throws IllegalStateException on many paths, so callers
	 * pass a smaller value.
	 */
	static int runClientOpcode(int i, ScriptDefinition script, boolean bool, byte basedOnY) {
		if (i == 6200) {
			if(basedOnY>=1)
				throw new IllegalStateException();
			ShadeBuffer.intStackSize -= -271206630;
			// toScale results are cast to short, so a value above 32767 wraps negative and is then
			// replaced by 256; for example 40000 becomes -25536, which is not positive, so the
			// scale becomes 256.
			client.primaryScale = (short) ScaleConverter.toScale((ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339]), -239212976);
			if (client.primaryScale <= 0)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.primaryScale = (short) 256;//256
			}
			client.secondaryScale = (short) ScaleConverter.toScale((ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339
					+ 1]), -1569881861);
			if (client.secondaryScale <= 0)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.secondaryScale = (short) 256;//256
			}
			return 1;
		}
		// Pops two raw values into primaryValue and secondaryValue; non-positive values default to
		// 256 and 320 respectively.
		if (6201 == i) {
			ShadeBuffer.intStackSize -= -271206630;
			client.primaryValue = (short) (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339]);
			if (client.primaryValue <= 0)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.primaryValue = (short) 256;//256
			}
			client.secondaryValue = (short) (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339
					+ 1]);
			if (client.secondaryValue <= 0)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.secondaryValue = (short) 320;//320
			}
			return 1;
		}
		// Pops four values into two ranges. A non-positive min becomes 1, a non-positive max
		// becomes 32767, and a max below its min is raised to that min. For example, min 50 and
		// max 20 give 50 and 50, while min 0 and max 0 give 1 and 32767.
		if (i == 6202) {
			ShadeBuffer.intStackSize -= -542413260;
			client.primaryMin = (short) (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339]);
			if (client.primaryMin <= 0)
				client.primaryMin = (short) 1;//1
			client.primaryMax = (short) (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1]);
			if (client.primaryMax <= 0)
				client.primaryMax = (short) 32767;//32767
			else if (client.primaryMax < client.primaryMin)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.primaryMax = client.primaryMin;
			}
			client.secondaryMin = (short) (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339
					+ 2]);
			if (client.secondaryMin <= 0)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.secondaryMin = (short) 1;//1
			}
			client.secondaryMax = (short) (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339
					+ 3]);
			if (client.secondaryMax <= 0)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.secondaryMax = (short) 32767;//32767
			}
			else if (client.secondaryMax < client.secondaryMin)
			{
				if(basedOnY>=1)
					throw new IllegalStateException();
				client.secondaryMax = client.secondaryMin;
			}
			return 1;
		}
		// With a view area, sets the viewport bounds from its width and height and pushes the
		// resulting viewport width, then height, each read through its own multiplier. Without
		// one, it pushes -1 twice.
		if (i == 6203) {
			if(basedOnY>=1)
				throw new IllegalStateException();
			if (client.viewArea != null) {
				if(basedOnY>=1)
					throw new IllegalStateException();
				Viewport.setBounds(0, 0, 469894397 * client.viewArea.width, 1156037777 * client.viewArea.height, false,
						(short) -28397);
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1357272997 * client.viewportWidth;
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1897988279 * client.viewportHeight;
			} else {
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
			}
			return 1;
		}
		// Pushes primaryValue and then secondaryValue, so secondaryValue ends on top of the stack.
		if (i == 6204) {
			if(basedOnY>=1)
				throw new IllegalStateException();
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.primaryValue;
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.secondaryValue;
			return 1;
		}
		// Pushes both scales after passing each through logToFixedPoint, primary first.
		if (i == 6205) {
			if(basedOnY>=1)
				throw new IllegalStateException();
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = PolynomialRootSolver.logToFixedPoint(client.primaryScale, 1312130987);
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = PolynomialRootSolver.logToFixedPoint(client.secondaryScale, 1312130987);
			return 1;
		}
		// Opcodes 6220 and 6221 each push a single 0; only 6221 checks basedOnY.
		if (6220 == i) {
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
			return 1;
		}
		if (6221 == i) {
			if(basedOnY>=1)
				throw new IllegalStateException();
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
			return 1;
		}
		// Pushes the canvas width, read from its stored form through multiplication by 1240233703.
		if (i == 6222) {
			if(basedOnY>=1)
				throw new IllegalStateException();
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (DialogHost.canvasWidth*1240233703);
			return 1;
		}
		// Pushes the viewport height, read through multiplication by 948767385.
		if (i == 6223) {
			ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 948767385*Viewport.height;
			return 1;
		}
		// Unhandled opcodes leave the stack and client fields untouched.
		return 2;
	}
}
