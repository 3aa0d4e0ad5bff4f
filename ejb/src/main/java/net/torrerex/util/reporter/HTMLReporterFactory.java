package net.torrerex.util.reporter;

public class HTMLReporterFactory {
	/** 
	 * @GET_TABLE - varre a mensagem e extrai o <table html...
	 * @param  seq - quando existem mais de um table retorna o indicado por seq 
	 * @return fracao do html da tabela
	 */
	public static String getTable(String html, int seq)
	{
		if (html == null) return null;
		String result = null;
		
		StringBuffer sbMsg = new StringBuffer(html);
		String tagStrart = "<!--TABLE_START-->";
		String tagEnd = "<!--TABLE_END-->";		
		// A seq above zero selects numbered markers such as <!--TABLE_START_2-->; zero or below
		// uses the plain ones.
		if(seq > 0)
		{
			tagStrart = "<!--TABLE_START_"+seq+"-->";
			tagEnd = "<!--TABLE_END_"+seq+"-->";
		}
		
		int posStart = sbMsg.indexOf(tagStrart);
		if(posStart == -1) return null;
		int posEnd = sbMsg.indexOf(tagEnd);
		if(posEnd == -1) return null;
		// The returned fragment keeps both markers. Only the first occurrence of each marker is
		// used, and each is searched from the start of the text.
		String fraqHtml = sbMsg.substring(posStart,posEnd + tagEnd.length());
		
		result = fraqHtml;
		return result;
	}
	
	/**
	 * Replaces the loop block, markers included, with newHtml, then swaps the table block in html
	 * for the edited table. A missing marker gives null here, unlike deleteTable.
	 */
	public static String updateTable(String html, int seq, String newHtml)
	{
		if (html == null) return null;
		if (newHtml == null) return null;
		
		String tableHtml = HTMLReporterFactory.getTable(html, seq);
		if (tableHtml == null) return null;
		StringBuffer table = new StringBuffer(tableHtml);
		
		String tagStrart = "<!--LOOP_START-->";
		String tagEnd = "<!--LOOP_END-->";
		
		int posStart = table.indexOf(tagStrart);
		if(posStart == -1) return null;
		int posEnd = table.indexOf(tagEnd);
		if(posEnd == -1) return null;
		table.delete(posStart,posEnd + tagEnd.length());
		table.insert(posStart,newHtml); 
		
		StringBuffer sbMsg = new StringBuffer(html);
		tagStrart = "<!--TABLE_START-->";
		tagEnd = "<!--TABLE_END-->";
		if(seq > 0)
		{
			tagStrart = "<!--TABLE_START_"+seq+"-->";
			tagEnd = "<!--TABLE_END_"+seq+"-->";
		}
		// Positions are searched again because getTable returns only text. The table markers
		// survive, since only the loop region was replaced.
		posStart = sbMsg.indexOf(tagStrart);
		if(posStart == -1) return null;
		posEnd = sbMsg.indexOf(tagEnd);
		if(posEnd == -1) return null;
		sbMsg.delete(posStart,posEnd + tagEnd.length());
		sbMsg.insert(posStart,table);
		
		return sbMsg.toString();
	}
	
	/**
	 * DELETE_TABLE - remove <table ...> do html 
	 * @param html
	 * @param seq
	 * @return
	 */
	public static String deleteTable(String html, int seq)
	{
		if (html == null) return null;

		StringBuffer sbMsg = new StringBuffer(html);
		String tagStrart = "<!--TABLE_START-->";
		String tagEnd = "<!--TABLE_END-->";		
		if(seq > 0)
		{
			tagStrart = "<!--TABLE_START_"+seq+"-->";
			tagEnd = "<!--TABLE_END_"+seq+"-->";
		}
		
		int posStart = sbMsg.indexOf(tagStrart);
		// With no markers, the input comes back unchanged.
		if(posStart == -1) return html;
		int posEnd = sbMsg.indexOf(tagEnd);
		if(posEnd == -1) return html;
		sbMsg.delete(posStart,posEnd + tagEnd.length());
		
		return sbMsg.toString();
	}
	
	
	/** 
	 * @GET_TR - varre a mensagem e extrai o tr html 
	 * <table ...>
	 * <!--LOOP_START--> INCIO ...
	 *     <Tr ...> ...
	 *     </Tr> ...
	 * <!--LOOP_END-->   fim ...
	 * ... </table> ...
	 * 
	 * @param  html - pagina
	 * @param  seq
	 * @return fracao do loop do html
	 *
	 */
	public static String getTr(String html, int seq)
	{
		if (html == null) return null;
		String result = null;
		
		String tableHtml = HTMLReporterFactory.getTable(html, seq);
		if (tableHtml == null) return null;
		StringBuffer sbMsg = new StringBuffer(tableHtml);
		
		String tagStrart = "<!--LOOP_START-->";
		String tagEnd = "<!--LOOP_END-->";
		
		int posStart = sbMsg.indexOf(tagStrart);
		if(posStart == -1) return null;
		int posEnd = sbMsg.indexOf(tagEnd);
		if(posEnd == -1) return null;
		String fraqHtml = sbMsg.substring(posStart,posEnd + tagEnd.length());
		// Removes every copy of the loop markers, leaving only the content between them.
		fraqHtml = fraqHtml.replace(tagStrart, "");
		fraqHtml = fraqHtml.replace(tagEnd, "");
		
		result = fraqHtml;
		return result;
	}
	
	/** 
	 * @GET_TR_BGCOLOR - varre a mensagem e extrai o parametro do 
	 *  comando BGCOLOR_ALTERNATE 
	 * 
	 * @param  html - pagina
	 * @return parametro do comando entre espacos
	 *
	 */
	public static String getbgClolor(String html)
	{
		if (html == null) return null;
		String result = null;
		
		StringBuffer sbMsg = new StringBuffer(html);
		
		String tagStrart = "BGCOLOR_ALTERNATE";
		String tagEnd = "-->";
		
		int posStart = sbMsg.indexOf(tagStrart);
		if(posStart == -1) return null;
		int posEnd = sbMsg.indexOf(tagEnd, posStart);
		if(posEnd == -1) return null;
		String fraqHtml = sbMsg.substring(posStart,posEnd + tagEnd.length());
		fraqHtml = fraqHtml.replace(tagStrart, "");
		fraqHtml = fraqHtml.replace(tagEnd, "");

		// Padded with spaces so it can be spliced into a tag. <!--BGCOLOR_ALTERNATE #FFCCCC-->
		// gives "  #FFCCCC ".
		result = " "+fraqHtml+" ";
		return result;
	}
	
	/**
	 * DELETE_TR_COMMAND_TAG - remove tudo o que vem antes do primeiro <tr       
	 * 
	 * @param html
	 * @return
	 */
	public static String deleteTrCommandTag(String html)
	{
		if (html == null) return null;
		String result = null;
		
		StringBuffer sbMsg = new StringBuffer(html);
		
		String tagEnd = "<tr";
		int posStart = 0;
		
		// The match is case-sensitive, so <TR or <Tr is not found and null is returned.
		int posEnd = sbMsg.indexOf(tagEnd);
		if(posEnd == -1) return null;
		sbMsg.delete(posStart,posEnd);
		
		result = sbMsg.toString();
		return result;		
	}

	/**
	 * ADD_TR_BGCOLOR - incluir o background color no tr       
	 * 
	 * <tr BGCOLOR="#FFCCCC">
	 * @param tr
	 * @param bgcolor
	 * @return
	 */
	public static String addTrBgColor(String tr, String bgcolor)
	{
		if (tr == null) return null;
		if (bgcolor == null) return null;
		
		// Every case-sensitive "<tr" gets bgcolor inserted as given, e.g. BGCOLOR="#FFCCCC".
		tr = tr.replace("<tr", "<tr "+bgcolor);
		
		return tr;
	}
	
	

}
