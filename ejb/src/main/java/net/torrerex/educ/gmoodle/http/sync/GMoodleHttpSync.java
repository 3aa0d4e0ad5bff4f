/*
 * Builds and parses tag-delimited text messages for a sync exchange, with each field wrapped
 * between "<@TORREREX_GMOODLE_nnn>" and "<#@TORREREX_GMOODLE_nnn>", where nnn is a three-digit
 * field number. generateCodeAuth and generateMessageRequest concatenate fields taken from a
 * GMoodleHttpSyncDTO, and decodeCodeAuth and getValueInCode read them back by number through
 * getValueInCodeDecripted. When the cript flag is set, the tagged text is passed through R2
 * routines with one of the DTO's code strings as first argument, and the decoders undo those steps
 * in reverse order. The numbers inside the tag constants must match the tagNumber strings the
 * decoders pass, such as "003" for the entity.
 */
package net.torrerex.educ.gmoodle.http.sync;

import java.util.Date;

import net.torrerex.seguranca.encript.R2;
import net.torrerex.util.Param;

public class GMoodleHttpSync {
	
	/**
	 * Na mensagem recebida no source ou na mensagem resposta do source indica se o SQL eh apenas uma consulta de um dado especifico 
	 */
	public static final String SQL_TYPE_RETURN_SIMPLE_DATA = "S";
	
	/**
	 * Na mensagem recebida no source ou na mensagem resposta do source indica se o SQL eh uma consulta retornando varias linhas
	 */
	public static final String SQL_TYPE_RETURN_MULTIPLE_DATA = "M";
	
	
	
	/**
	 * Tag 000 holds the general code, which generateCodeAuth places unencoded in front of the
	 * R2-encoded body so that a decoder can read it before calling R2.decode.
	 */
	public static final String TAG_CRIPTGENERAL_START = "<@TORREREX_GMOODLE_000>";
	public static final String TAG_CRIPTGENERAL_END = "<#@TORREREX_GMOODLE_000>";
	
	public static final String TAG_VERSION_START = "<@TORREREX_GMOODLE_001>";
	public static final String TAG_VERSION_END = "<#@TORREREX_GMOODLE_001>";
	
	public static final String TAG_TOKEN_START = "<@TORREREX_GMOODLE_002>";
	public static final String TAG_TOKEN_END = "<#@TORREREX_GMOODLE_002>";
	
	public static final String TAG_ENTITY_START = "<@TORREREX_GMOODLE_003>";
	public static final String TAG_ENTITY_END = "<#@TORREREX_GMOODLE_003>";
	
	public static final String TAG_IDPORTAL_START = "<@TORREREX_GMOODLE_004>";
	public static final String TAG_IDPORTAL_END = "<#@TORREREX_GMOODLE_004>";
	
	public static final String TAG_URLMOODLE_START = "<@TORREREX_GMOODLE_005>";
	public static final String TAG_URLMOODLE_END = "<#@TORREREX_GMOODLE_005>";
	
	public static final String TAG_DATEGENERATE_START = "<@TORREREX_GMOODLE_006>";
	public static final String TAG_DATEGENERATE_END = "<#@TORREREX_GMOODLE_006>";
	
	public static final String TAG_CRIPTINFO_START = "<@TORREREX_GMOODLE_007>";
	public static final String TAG_CRIPTINFO_END = "<#@TORREREX_GMOODLE_007>";
	
	public static final String TAG_CRIPTCSV_START = "<@TORREREX_GMOODLE_008>";
	public static final String TAG_CRIPTCSV_END = "<#@TORREREX_GMOODLE_008>";
	
	public static final String TAG_TOKENCONTROL_START = "<@TORREREX_GMOODLE_009>";
	public static final String TAG_TOKENCONTROL_END = "<#@TORREREX_GMOODLE_009>";
	
	public static final String TAG_SQL_START = "<@TORREREX_GMOODLE_010>";
	public static final String TAG_SQL_END = "<#@TORREREX_GMOODLE_010>";
	
	public static final String TAG_SQLTYPE_START = "<@TORREREX_GMOODLE_011>";
	public static final String TAG_SQLTYPE_END = "<#@TORREREX_GMOODLE_011>";
	
	public static final String TAG_PWD_START = "<@TORREREX_GMOODLE_012>";
	public static final String TAG_PWD_END = "<#@TORREREX_GMOODLE_012>";
	
	public static final String TAG_TYPEDB_START = "<@TORREREX_GMOODLE_013>";
	public static final String TAG_TYPEDB_END = "<#@TORREREX_GMOODLE_013>";
	
	/**
	 * Used as the second argument of every R2.encodeView and R2.decodeView call in this class, so
	 * encoding and decoding must agree on it.
	 */
	public static final String KEY_SPLIT_CRIPT_CODE = ":";
	public static final String KEY_SPLIT = "|";
	
	/**
	 * After a row is split on KEY_SPLIT, GMoodleHttpSyncData.cleanSeparateColumn turns
	 * CSV_SPLIT_REPLACE back into KEY_SPLIT inside each column.
	 */
	public static final String CSV_SPLIT_REPLACE = "<@GM20>455<#@GM20>";
	public static final String CSV_BREAK_LINE_REPLACE = "<@GM20>754<#@GM20>";
	

	
	
	public GMoodleHttpSync() {
		
	}
	
	
	/**
	 * Writes token, entity, portal id, info code, CSV code and database type in that order. With
	 * cript false the plain tagged text is returned. With cript true the text goes through
	 * R2.encode with the general code, the general code is prepended inside tag 000, and the whole
	 * string goes through R2.encodeView; decodeCodeAuth(code, true) undoes these steps in reverse
	 * order.
	 */
	public String generateCodeAuth(GMoodleHttpSyncDTO dto , boolean cript){
		
		StringBuffer sb = new StringBuffer();
		String result = "";
		
		sb.append(TAG_TOKEN_START);
		sb.append(dto.getToken());
		sb.append(TAG_TOKEN_END);
		
		sb.append(TAG_ENTITY_START);
		sb.append(dto.getEntity());
		sb.append(TAG_ENTITY_END);
		
		sb.append(TAG_IDPORTAL_START);
		sb.append(dto.getIdPortalMoodle());
		sb.append(TAG_IDPORTAL_END);
		
		sb.append(TAG_CRIPTINFO_START);
		sb.append(dto.getCodeCryptInfo());
		sb.append(TAG_CRIPTINFO_END);
		
		sb.append(TAG_CRIPTCSV_START);
		sb.append(dto.getCodeCryptCsv());
		sb.append(TAG_CRIPTCSV_END);
		
		sb.append(TAG_TYPEDB_START);
		sb.append(dto.getTypeDb());
		sb.append(TAG_TYPEDB_END);
		
		if(cript){
			String scriptCode = R2.encode(dto.getCodeCryptGeneral(), sb.toString());
			// The general code has to stay outside the encoded part, because decodeCodeAuth and
			// getValueInCode read it from tag 000 before they can call R2.decode.
			String codeWithKey = TAG_CRIPTGENERAL_START+dto.getCodeCryptGeneral()+TAG_CRIPTGENERAL_END+scriptCode;
			String criptView = R2.encodeView(codeWithKey, KEY_SPLIT_CRIPT_CODE);
			return criptView;
		}
		return sb.toString();
	}
	
	/**
	 * Same as the four-argument form with cript set to true.
	 */
	public String generateMessageRequest(GMoodleHttpSyncDTO auth ,String sql , String sqlType ){
		return generateMessageRequest(auth ,sql , sqlType , true );
	}
	
	/**
	 * Returns null when auth is null. Otherwise it writes version "1.1", token, password, a new
	 * control token, entity, portal id, SQL, database type and SQL type. sql and sqlType are
	 * appended as given, so a null argument is written as the text "null" by StringBuffer.
	 */
	public String generateMessageRequest(GMoodleHttpSyncDTO auth ,String sql , String sqlType , boolean cript){
		if(auth==null){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(TAG_VERSION_START);
		sb.append("1.1");
		sb.append(TAG_VERSION_END);
		
		sb.append(TAG_TOKEN_START);
		sb.append(auth.getToken());
		sb.append(TAG_TOKEN_END);
		
		sb.append(TAG_PWD_START);
		sb.append(auth.getPwd());
		sb.append(TAG_PWD_END);
		
		// A new control token is created on each call and stored back into auth, so after the call
		// auth.getTokenControl() holds the value just sent; a second call replaces it.
		auth.setTokenControl(R2.gererateCode(false, 48, 57, 128));
		sb.append(TAG_TOKENCONTROL_START);
		sb.append(auth.getTokenControl());
		sb.append(TAG_TOKENCONTROL_END);
		
		sb.append(TAG_ENTITY_START);
		sb.append(auth.getEntity());
		sb.append(TAG_ENTITY_END);
		
		sb.append(TAG_IDPORTAL_START);
		sb.append(auth.getIdPortalMoodle());
		sb.append(TAG_IDPORTAL_END);
		
		sb.append(TAG_SQL_START);
		sb.append(sql);
		sb.append(TAG_SQL_END);
		
		sb.append(TAG_TYPEDB_START);
		sb.append(auth.getTypeDb());
		sb.append(TAG_TYPEDB_END);
		
		sb.append(TAG_SQLTYPE_START);
		sb.append(sqlType);
		sb.append(TAG_SQLTYPE_END);
		
		if(cript){
			// Unlike generateCodeAuth, this uses the info code and prepends no tag 000, so the
			// receiver must already hold the info code. The result is prefixed with "q=".
			String scriptCode = R2.encode(auth.getCodeCryptInfo(), sb.toString());
			String criptView = R2.encodeView(scriptCode, KEY_SPLIT_CRIPT_CODE);
			return "q="+criptView;
		}
		return sb.toString();
	}
	
	public String getValueInCodeDecripted(String code , String tagNumber){
		if(!Param.temValor(code)){
			return null;
		}
		String value ="";
		String tagSTart = "<@TORREREX_GMOODLE_"+tagNumber+">";
		String tagEnd = "<#@TORREREX_GMOODLE_"+tagNumber+">";
		int positionTagStart = code.indexOf(tagSTart);
		if(positionTagStart==-1){
			return null;
		}
		// skip the start tag
		positionTagStart = positionTagStart+tagSTart.length();
		
		int positionTagEnd = code.indexOf(tagEnd);
		if(positionTagEnd==-1){
			return null;
		}
		return code.substring(positionTagStart , positionTagEnd);
	}
	
	
	/**
	 * Expects the layout built by generateCodeAuth with cript true. It undoes R2.encodeView, takes
	 * the general code from tag 000, passes the text through R2.decode with that code, and then
	 * extracts the requested tag. It returns null when code or tagNumber is rejected by
	 * Param.temValor.
	 */
	public String getValueInCode(String code , String tagNumber){
		if(!Param.temValor(code)){
			return null;
		}
		if(!Param.temValor(tagNumber)){
			return null;
		}
		String generalCode ="";
		String value ="";
		code = R2.decodeView(code, KEY_SPLIT_CRIPT_CODE);
		generalCode = getValueInCodeDecripted(code , "000");
		code = R2.decode(generalCode, code);
		value = getValueInCodeDecripted(code, tagNumber);
		return value;
	}
	
	/**
	 * Same as decodeCodeAuth(code, true).
	 */
	public GMoodleHttpSyncDTO decodeCodeAuth(String code){
		return decodeCodeAuth(code , true);
	}
	
	/**
	 * With cript true, this first undoes the generateCodeAuth encoding and keeps the general code
	 * on the new DTO. It then looks up every tag from 001 to 013, so the same method also reads
	 * plain request text when cript is false. A missing tag leaves a string field null, and the
	 * numeric fields go through Param.getNumeroLong or getNumeroInt.
	 */
	public GMoodleHttpSyncDTO decodeCodeAuth(String code , boolean cript){
		
		GMoodleHttpSyncDTO dto = new GMoodleHttpSyncDTO();
		
		
		if(cript){
			code = R2.decodeView(code, KEY_SPLIT_CRIPT_CODE);
			dto.setCodeCryptGeneral(getValueInCodeDecripted(code, "000"));
			code = R2.decode(dto.getCodeCryptGeneral(), code);
		}
		dto.setVersion(getValueInCodeDecripted(code, "001"));
		dto.setToken(getValueInCodeDecripted(code, "002"));
		dto.setEntity(Param.getNumeroLong(getValueInCodeDecripted(code, "003")));
		dto.setIdPortalMoodle(Param.getNumeroLong(getValueInCodeDecripted(code, "004")));
		
		dto.setUrlMoodle(getValueInCodeDecripted(code, "005"));
		// Tag 006 is read as a long and passed to new Date(long), so the sender must write
		// milliseconds since the epoch.
		dto.setDateGenerated(new Date(Param.getNumeroLong(getValueInCodeDecripted(code, "006"))));
		dto.setCodeCryptInfo(getValueInCodeDecripted(code, "007"));
		dto.setCodeCryptCsv(getValueInCodeDecripted(code, "008"));
		dto.setTokenControl(getValueInCodeDecripted(code, "009"));
		dto.setSql(getValueInCodeDecripted(code, "010"));
		
		dto.setSqlType(getValueInCodeDecripted(code, "011" ));
		dto.setTokenControl(getValueInCodeDecripted(code, "009" ));
		dto.setPwd(getValueInCodeDecripted(code, "012"));
		dto.setTypeDb(Param.getNumeroInt(getValueInCodeDecripted(code, "013")));
		
		
		return dto;
	}
	

}
