/*
 * Parses an XML asset that holds app identity fields and a list of fee entries, and offers lookups
 * of those entries by price and by id. loadXmlFile reads the asset into one string and runs a
 * namespace-aware SAX parse with this object as the content handler. startElement clears the
 * shared buffer sb, characters appends text to it, and endElement copies the buffered text into an
 * app field or a current-entry temporary. Closing a feeinfo element commits the temporaries into
 * three SparseArrays. The lookups return data only after loadXmlFile has run, and a second load
 * adds to or overwrites the maps already filled.
 */
package wb.gc.kxppl.djb;

import android.content.Context;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FeeInfo extends DefaultHandler {
	String mAppId;
	String mAppKey;
	String mCompany;
	String mTel;
	/**
	 * Text buffer shared by the SAX callbacks. Because every element start clears it, at an end
	 * tag it holds only text that follows the most recently opened element's start.
	 */
	StringBuffer sb = new StringBuffer();
	
	final String TAG_APPID		= "appid";
	final String TAG_APPKEY		= "appkey";
	final String TAG_COMPANY= "company";
	/**
	 * Matching is case-sensitive, so the element must be spelled "Tel" with a capital T.
	 */
	final String TAG_TEL		= "Tel";
	final String TAG_FEEINFO    = "feeinfo";
	final String TAG_DESC       = "desc";
	final String TAG_PRICE      = "price";
	final String TAG_CODE       = "code";
	final String TAG_ID         = "id";
	
	// temp store for sax parse:
	int mCurrentPrice;
	/**
	 * These are not reset between entries and the ints start at 0, so a first entry without a
	 * price child is stored under price 0.
	 */
	String mCurrentDesc;
	String mCurrentCode;
	int mCurrentId;
	
	/**
	 * mPriceMap maps price to code, mDescMap maps price to desc, and mItemMap maps id to FeeItem.
	 * Entries with the same price overwrite each other in the first two maps. SparseArray keeps
	 * its keys in ascending order.
	 */
	SparseArray<String> mPriceMap = new SparseArray<String>();
	SparseArray<String> mDescMap = new SparseArray<String>();
	SparseArray<FeeItem> mItemMap = new SparseArray<FeeItem>();

	/**
	 * Price and code pair, created each time a feeinfo element closes.
	 */
	public static class FeeItem {
		int mPrice;
		String mCode;

		FeeItem(int price, String code) {
			mPrice = price;
			mCode = code;
		}

		public int getPrice() {
			return mPrice;
		}

		public String getCode() {
			return mCode;
		}
	}
	
	/**
	 * Returns -1 only when getStringFromAssetsFile gives null, otherwise 0. Parse exceptions are
	 * printed and not rethrown, so the maps may keep whatever was read before the failure.
	 */
	public int loadXmlFile (Context context, String file) {
		int ret = -1;
		
		String xmlString =    getStringFromAssetsFile(context, file);
		if (xmlString == null) {
			ret = -1;
		} else {
			SAXParserFactory factory = SAXParserFactory.newInstance();  
			// endElement matches on localName, which SAX fills only with namespace processing on.
			factory.setNamespaceAware(true);
			SAXParser parser;
			try {
				parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();  
				reader.setContentHandler(this);
				reader.parse(new InputSource(new StringReader(xmlString))); 
			} catch (Exception e) {
				e.printStackTrace();
			}  
			
			ret = 0;
		}
		return ret;
	}
	
	public String getmAppId() {
		return mAppId;
	}

	public void setmAppId(String mAppId) {
		this.mAppId = mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public void setmAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}
	

	public String getmCompany() {
		return mCompany;
	}

	public String getmTel() {
		return mTel;
	}

	/**
	 * Counts distinct prices, not entries. Use it with getPriceByIndex for indexes 0 to n-1.
	 */
	public int getFeeNumber() {
		return mPriceMap.size();
	}
	
	public String getFeeDescByPrice(int price) {
		// Returns "" rather than null when the price is not present.
		return mDescMap.get(price, "");
	}
	
	public String getFeeCodeByPrice(int price) {
		return mPriceMap.get(price, "");
	}
	
	public int getPriceByIndex(int i){
		// The index follows ascending key order. If prices 600 and 200 were parsed, index 0
		// returns 200.
		return mPriceMap.keyAt(i);
	}

	public FeeItem getFeeItemByID(int id) {
		// Returns null when no entry carries this id.
		return mItemMap.get(id);
	}

	/** 
	 * 获取assets目录文件内容 
	 */  
	public String getStringFromAssetsFile(Context ctx, String fileName) {  
	    // Stays null only when reading a line fails. If open itself throws, the outer catch prints
	    // the trace and an empty string is returned. For example, a missing file gives "".
	    String result = null;  
	    StringBuilder readstring = new StringBuilder();
	    try {  
	        InputStream instream = ctx.getAssets().open(fileName);  
	        if (instream != null) {
	            BufferedReader bufferreader = new BufferedReader(new InputStreamReader(instream));  
	            String line = "";  
	            try {  
	                while (bufferreader.ready()) {  
	                    line = bufferreader.readLine();  
	                    // readLine drops line terminators and the lines are appended without a
	                    // separator, so "a\nb" becomes "ab".
	                    readstring.append(line);
	                }  
	                bufferreader.close();  
	            } catch (IOException e) {  
	                return result;  
	            }  
	        } else {
	            return result;
	        }
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	  
	    result = readstring.toString(); 
	    return result;  
	} 
	
	@Override  
	public void characters(char[] ch, int start, int length)  
			throws SAXException {  
		super.characters(ch, start, length);
		// A single element's text may arrive over several calls, so the chunks are appended here
		// rather than replacing the buffer.
		sb.append(ch, start, length);
	}  

	@Override  
	public void endDocument() throws SAXException {  
		super.endDocument();  
	}  

	@Override  
	public void endElement(String uri, String localName, String qName)  
			throws SAXException {  
		super.endElement(uri, localName, qName);  
		
		// Stores the desc, price, code and id read since the last entry. A missing child reuses the
		// previous entry's value.
		if (localName.equals(TAG_FEEINFO)) {
			mPriceMap.put(mCurrentPrice, mCurrentCode);
			mDescMap.put(mCurrentPrice, mCurrentDesc);
			mItemMap.put(mCurrentId, new FeeItem(mCurrentPrice, mCurrentCode));
		} else if (localName.equals(TAG_APPID)) {
			mAppId = sb.toString().trim();
		} else if (localName.equals(TAG_APPKEY)) {
			mAppKey = sb.toString().trim();
		} else if (localName.equals(TAG_COMPANY)) {
			mCompany = sb.toString().trim();
		} else if (localName.equals(TAG_TEL)) {
			mTel = sb.toString().trim();
		} else if (localName.equals(TAG_DESC)) {
			mCurrentDesc = sb.toString().trim();
		} else if (localName.equals(TAG_PRICE)) {
			// Unlike the string fields, this text is not trimmed, so surrounding whitespace makes
			// parseInt throw NumberFormatException. That ends the parse, and the exception is
			// caught in loadXmlFile.
			mCurrentPrice = Integer.parseInt(sb.toString());
		} else if (localName.equals(TAG_CODE)) {
			mCurrentCode =   sb.toString().trim();
		} else if (localName.equals(TAG_ID)) {
			mCurrentId = Integer.parseInt(sb.toString());
		}
	}  

	@Override  
	public void startDocument() throws SAXException {  
		super.startDocument();  
		
	}  

	@Override  
	public void startElement(String uri, String localName, String qName,  
			Attributes attributes) throws SAXException {  
		super.startElement(uri, localName, qName, attributes);  
		sb.delete(0, sb.length()); // clean up string builder
	}  

}
