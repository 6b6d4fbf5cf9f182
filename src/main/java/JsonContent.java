/*
 * Holds request content as one JSONObject, which is parsed from text or UTF-8 bytes or given
 * directly. Text starting with { becomes that object, and text starting with [ is parsed as an
 * array and stored under the arrayValues key of a new object. Every byte getter serializes the
 * held object back to UTF-8 and returns an empty array while it is null, and both content-type
 * getters report JSON.
 */
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonContent implements ContentSource {
	
	static final String ARRAY_VALUES_KEY = "arrayValues";
	JSONObject json;
	/**
	 * Chooses object or array by the first character alone, so leading whitespace is rejected as
	 * invalid and an empty string fails in charAt. Any guard other than -1776478195 returns
	 * without setting json, and every caller shown passes that value. JSONException is turned into
	 * UnsupportedEncodingException so callers face one checked type.
	 */
	void parseJson(String text, int guard) throws UnsupportedEncodingException {
		try {
			try {
				if(text.charAt(0) == 123) {
					if(guard != -1776478195) {
						return;
					}

					this.json = new JSONObject(text);
				} else {
					if(text.charAt(0) != 91) {
						throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
					}

					if(guard != -1776478195) {
						return;
					}

					// For example [1,2] ends up stored as {"arrayValues":[1,2]}.
					JSONArray array = new JSONArray(text);
					this.json = new JSONObject();
					this.json.put(ARRAY_VALUES_KEY, array);
				}

			} catch (JSONException e) {
				throw new UnsupportedEncodingException(e.getMessage());
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "uq.as(" + ')');
		}
	}

	@Override
	public byte[] getPayloadBytes() throws UnsupportedEncodingException {
		return this.json == null?new byte[0]:this.json.toString().getBytes("UTF-8");
	}

	/**
	 * Decodes data as UTF-8 through init; the guard passed here never reaches parseJson.
	 */
	public JsonContent(byte[] data) throws UnsupportedEncodingException {
		init(this, data, 1944078774);
	}

	@Override
	public ContentType getContentTypeFor(byte guard) {
		try {
			return ContentType.JSON;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "uq.af(" + ')');
		}
	}

	public JsonContent(String text) throws UnsupportedEncodingException {
		parseJson(text,-1776478195);
	}

	/**
	 * Same parsing as parseJson but without the guard, and without wrapping runtime failures such
	 * as charAt on an empty string.
	 */
	void setJson(String text) throws UnsupportedEncodingException {
		try {
			if(text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if(text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put(ARRAY_VALUES_KEY, array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	/**
	 * Returns the held object itself, so changes made through it show up in later byte getters.
	 */
	public JSONObject getJsonRef(int guard) {
		try {
			return this.json;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "uq.al(" + ')');
		}
	}

	@Override
	public byte[] getBytesFor(int guard) throws UnsupportedEncodingException {
		try {
			if(this.json == null) {
				// Only when json is null does guard -2062969872 throw IllegalStateException;
				// otherwise a null json gives an empty array.
				if(guard == -2062969872) {
					throw new IllegalStateException();
				}

				return new byte[0];
			} else {
				return this.json.toString().getBytes("UTF-8");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "uq.aw(" + ')');
		}
	}

	@Override
	public ContentType getContentType() {
		return ContentType.JSON;
	}

	public JSONObject getJsonObject() {
		return this.json;
	}

	@Override
	public byte[] getRawBytes() throws UnsupportedEncodingException {
		return this.json == null?new byte[0]:this.json.toString().getBytes("UTF-8");
	}

	@Override
	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		return this.json == null?new byte[0]:this.json.toString().getBytes("UTF-8");
	}

	void parseBytes(byte[] data) throws UnsupportedEncodingException {
		this.parseJson(new String(data, "UTF-8"),-1776478195);
	}

	/**
	 * Keeps the given object as it is; null is accepted and makes the byte getters return empty
	 * arrays.
	 */
	public JsonContent(JSONObject json) {
		this.json = json;
	}

	/**
	 * Identical to setJson.
	 */
	void setJsonText(String text) throws UnsupportedEncodingException {
		try {
			if(text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if(text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put(ARRAY_VALUES_KEY, array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	/**
	 * Identical to setJson.
	 */
	void setJsonString(String text) throws UnsupportedEncodingException {
		try {
			if(text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if(text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put(ARRAY_VALUES_KEY, array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	/**
	 * Identical to setJson.
	 */
	void setJsonValue(String text) throws UnsupportedEncodingException {
		try {
			if(text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if(text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put(ARRAY_VALUES_KEY, array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	/**
	 * Identical to setJson.
	 */
	void setJsonContent(String text) throws UnsupportedEncodingException {
		try {
			if(text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if(text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put(ARRAY_VALUES_KEY, array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	/**
	 * For a non-null content, decodes data as UTF-8 and parses it with the fixed guard, wrapping
	 * runtime failures.
	 */
	public  static void init(JsonContent content, byte[] data, int guard) throws UnsupportedEncodingException {
		if(content == null) {
			content.initFromBytes(data,guard);
		} else {
			try {
				content.parseJson(new String(data, "UTF-8"),-1776478195);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "uq.ao(" + ')');
			}

		}
	}

	/**
	 * Same decode and parse as init; the outer catch lets the checked UnsupportedEncodingException
	 * leave through sneakyThrow without a throws clause.
	 */
	void initFromBytes(byte[] data, int guard) {
		try {
			try {
				this.parseJson(new String(data, "UTF-8"),-1776478195);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "uq.ao(" + ')');
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The return type exists only so that callers can write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
