/*
 * Builds WHERE-clause fragments as plain strings, each starting with the caller's connective
 * (operador) and followed by a condition on coluna. Every method is static and returns an empty
 * string when its input is absent, null, blank or out of range, so a skipped filter adds nothing
 * when the fragments are concatenated. Text values pass through escaparAspas before they go inside
 * quotes. Values are formatted by ParamSql, ComandoSQL and ChaveModuloTree. The JPSQL variants
 * wrap the column in LOWER and lowercase the value so the match ignores case.
 */
package net.torrerex.sql;

import java.util.Date;
import java.util.List;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.util.Param;

/**
 * Holds no fields, so calls share no state and can be made in any order.
 */
public class ParamComandosSQL {
   
    /**
     * Returns an equality test for a one-element list and an IN test for longer lists; a null or
     * empty list gives "".
     */
    public static String In(String operador,String coluna,List param, boolean string){
        String sql="";
        // Built on every call, but only the multi-element branch uses it; the string flag goes to
        // its constructor.
        ComandoSQL cw=new ComandoSQL(string);
        if(param!=null && param.size()>0){
            // A single value becomes "=" through OperadorMatimatico, so the result is also "" when
            // that overload rejects the value.
            if(param.size()==1 ){
                if(string){
                    sql=OperadorMatimatico(operador,"=",coluna,param.get(0).toString());
                }else{
                    // The element is turned into text and parsed as a Long. Non-numeric text
                    // throws NumberFormatException, and 0 or a negative number gives "". For
                    // example, [5] with column id and "AND" yields "AND id = 5".
                    sql=OperadorMatimatico(operador,"=",coluna,new Long(param.get(0).toString()));
                }
            }else{
                // Two or more elements are handed to ComandoSQL.IN unchanged.
                sql=cw.IN(operador,coluna,param);
            }
        }
        return sql;
    }
    
    /**
     * Unlike In, always uses ComandoSQL.IN, even for one element, and never parses the values.
     */
    public static String InOnly(String operador,String coluna,List param, boolean string){
        String sql="";
        ComandoSQL cw=new ComandoSQL(string);
        if(param!=null && param.size()>0){
                sql=cw.IN(operador, coluna, param);
        }
        return sql;
    }
    
    /**
     * Mirror of In: a single element becomes a "!=" test, longer lists go to ComandoSQL.NOT_IN.
     * The same Long parsing and the same rule against values of 0 or less apply when string is
     * false.
     */
    public static String NotIn(String operador,String coluna,List param, boolean string){
        String sql="";
        ComandoSQL cw=new ComandoSQL(string);
        if(param!=null && param.size()>0){
            if(param.size()==1 ){
                if(string){
                    sql=OperadorMatimatico(operador,"!=",coluna,param.get(0).toString());
                }else{
                    sql=OperadorMatimatico(operador,"!=",coluna,new Long(param.get(0).toString()));
                }
            }else{
                sql=cw.NOT_IN(operador,coluna,param);
            }
        }
        return sql;
    }
    
    /**
     * Always uses ComandoSQL.NOT_IN, even for one element; only a null or empty list gives "".
     */
    public static String NotInOnly(String operador,String coluna,List param, boolean string){
        String sql="";
        ComandoSQL cw=new ComandoSQL(string);
        if(param!=null && param.size()>0){
                sql=cw.NOT_IN(operador, coluna, param);
        }
        return sql;
    }
    
    /**
     * Doubles each single quote so the value stays inside its SQL quotes; for example a'b becomes
     * a''b. Null is returned as null.
     */
    private static String escaparAspas(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }
    
    /**
     * Contains-match: the escaped value is wrapped in % on both sides. Returns "" when
     * Param.temValor rejects param.
     */
    public static String Like(String operador, String coluna, String param) {
        String sql = "";
        if (Param.temValor(param)) {
            sql = operador + " " + coluna + " LIKE '%" + escaparAspas(param) + "%' ";
        }
        return sql;
    }
    
    /**
     * Same as Like, but the column is wrapped in LOWER and the value is lowercased before
     * escaping, so both sides compare in lower case.
     */
    public static String LikeJPSQL(String operador, String coluna, String param) {
        String sql = "";
        if (Param.temValor(param)) {
            sql = operador + "  LOWER(" + coluna + ") LIKE '%" + escaparAspas(param.toLowerCase()) + "%' ";
        }
        return sql;
    }
    
    /**
     * Prefix match: % is added only after the value, so "1.2" matches "1.2" and "1.25" alike.
     */
    public static String LikeFilho(String operador, String coluna, String param) {
        String sql = "";
        if (Param.temValor(param)) {
            sql = operador + " " + coluna + " LIKE '" + escaparAspas(param) + "%' ";
        }
        return sql;
    }
    
    /**
     * Case-insensitive prefix match; the value is lowercased before escaping.
     */
    public static String LikeFilhoJPSQL(String operador, String coluna, String param) {
        String sql = "";
        if (Param.temValor(param)) {
            sql = operador + " LOWER(" + coluna + ") LIKE '" + escaparAspas(param.toLowerCase()) + "%' ";
        }
        return sql;
    }
    
    /**
     * The delimiter is joined to param before escaping, so a quote inside the delimiter is doubled
     * too. Param "1.2" with "." gives LIKE '1.2.%', which no longer matches "1.25".
     */
    public static String LikeFilho(String operador, String coluna, String param, String delimitador) {
        String sql = "";
        if (Param.temValor(param)) {
            sql = operador + " " + coluna + " LIKE '" +  escaparAspas(param + delimitador)  + "%' ";
        }
        return sql;
    }
    
    /**
     * Case-insensitive form of the delimited prefix match; param and delimiter are lowercased
     * together.
     */
    public static String LikeFilhoJPSQL(String operador, String coluna, String param, String delimitador) {
        String sql = "";
        if (Param.temValor(param)) {
            String paramd=param+delimitador;
            sql = operador + "  LOWER(" + coluna + ") LIKE '" + escaparAspas(paramd.toLowerCase()) + "%' ";
        }
        return sql;
    }
    
    /**
     * Matches the key itself by equality, or any value that starts with
     * ChaveModuloTree.removerDV(param) followed by ".". operadorLike joins the two tests inside
     * the parentheses and is usually OR.
     */
    public static String LikePaiFilhoChaveModulo(String operador,String operadorLike,String coluna,String param ){
        String sql = "";
        if (Param.temValor(param)) {
            //tem que ter != de null na string pai
           sql=operador+"( "+coluna+"='"+escaparAspas(param)+"' "+operadorLike+" "+coluna+" LIKE '"+escaparAspas(ChaveModuloTree.removerDV(param))+".%') "; 
        }
        return sql;
    }
    
    /**
     * Only the LIKE half of LikePaiFilhoChaveModulo: the removerDV result followed by ".%",
     * without the equality on the key itself.
     */
    public static String LikeFilhoChaveModulo(String operador, String coluna, String param) {
        String sql = "";
        if (Param.temValor(param)) {
            sql = operador + " " + coluna + " LIKE '" + escaparAspas(ChaveModuloTree.removerDV(param)) + ".%' ";
        }
        return sql;
    }
    
    /**
     * Case-insensitive form of LikePaiFilhoChaveModulo. Only the LIKE half is lowered; the
     * equality still compares the exact, unlowered param.
     */
    public static String LikePaiFilhoChaveModuloJPSQL(String operador,String operadorLike,String coluna,String param ){
        String sql = "";
        if (Param.temValor(param)) {
            //tem que ter != de null na string pai
           sql=operador+"( "+coluna+"='"+escaparAspas(param)+"' "+operadorLike+"  LOWER("+coluna+") LIKE '"+escaparAspas(ChaveModuloTree.removerDV(param).toLowerCase())+".%') "; 
        }
        return sql;
    }
    
    /**
     * Parent-or-children match: "AND", "OR", column c and param "1.2" give "AND( c='1.2' OR c LIKE
     * '1.2.%') ".
     */
    public static String LikePaiFilho(String operador,String operadorLike,String coluna,String param ){
        String sql = "";
        if (Param.temValor(param)) {
            //tem que ter != de null na string pai
           sql=operador+"( "+coluna+"='"+escaparAspas(param)+"' "+operadorLike+" "+coluna+" LIKE '"+escaparAspas(param)+".%') "; 
        }
        return sql;
    }
    
    /**
     * The equality compares param as given, and only the LIKE side is lowercased.
     */
    public static String LikePaiFilhoJPSQL(String operador,String operadorLike,String coluna,String param ){
        String sql = "";
        if (Param.temValor(param)) {
            //tem que ter != de null na string pai
           sql=operador+"( "+coluna+"='"+escaparAspas(param)+"' "+operadorLike+" LOWER("+coluna+") LIKE '"+escaparAspas(param.toLowerCase())+".%') "; 
        }
        return sql;
    }
    
    /**
     * Like LikePaiFilho, but the caller picks the separator in place of the fixed "."; param and
     * delimiter are escaped together.
     */
    public static String LikePaiFilho(String operador,String operadorLike,String coluna,String param ,String delimitador){
        String sql = "";
        if (Param.temValor(param)) {
            //tem que ter != de null na string pai
           sql=operador+"( "+coluna+"='"+escaparAspas(param)+"' "+operadorLike+" "+coluna+" LIKE '"+escaparAspas(param+delimitador)+"%') "; 
        }
        return sql;
    }
    
    /**
     * paramd is lowercased for the LIKE only; the equality keeps the original case of param.
     */
    public static String LikePaiFilhoJPSQL(String operador,String operadorLike,String coluna,String param ,String delimitador){
        String sql = "";
        if (Param.temValor(param)) {
            //tem que ter != de null na string pai
            String paramd=param+delimitador;
           sql=operador+"( "+coluna+"='"+escaparAspas(param)+"' "+operadorLike+"  LOWER("+coluna+")  LIKE '"+escaparAspas(paramd.toLowerCase())+"%') "; 
        }
        return sql;
    }

    
    /**
     * Builds one parenthesised group with a parent-or-children test for each element. Every
     * element must pass Param.temValor, otherwise the whole result is "".
     */
    public static String LikePaiFilho(String operador,String operadorLike,String coluna,List param  ){
        String sql ="";
        // Set when an element is rejected, so the partial text is dropped after the loop.
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               // Opens the group once; the last element closes it.
               sql=operador+"( ";
            }
            // operadorLike plays two roles: inside each element it joins the "=" test to the LIKE
            // test, and through this copy it also joins one element to the next.
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    // The last element gets no trailing connective, so the group does not end in a
                    // dangling operator.
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        sql = sql + coluna + "='" + escaparAspas(param.get(i).toString()) + "' " + operadorLike + " " + coluna + " LIKE '" + escaparAspas(param.get(i).toString()) + ".%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            // Closes the parenthesis opened before the loop, right after the last
                            // element.
                            sql = sql + " )";
                        }
                    }
                }else{
                  // One rejected element discards every element built so far.
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        // Enforces the all-or-nothing rule once more after the loop.
        if(falha){
            sql="";
        }
        return sql;
    }
    
    /**
     * Same element-by-element build as the List form of LikePaiFilho. Only the LIKE side of each
     * element is lowercased; the equality keeps the element's original text.
     */
    public static String LikePaiFilhoJPSQL(String operador,String operadorLike,String coluna,List param  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        String parami=param.get(i).toString();
                        sql = sql + coluna + "='" + escaparAspas(param.get(i).toString()) + "' " + operadorLike + "  LOWER(" + coluna + ")  LIKE '" + escaparAspas(parami.toLowerCase()) + ".%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    }
      
      /**
       * List form of LikePaiFilhoChaveModulo: each element gives an equality on the element plus a
       * LIKE on its removerDV result and ".%". A rejected element empties the whole result.
       */
      public static String LikePaiFilhoChaveModulo(String operador,String operadorLike,String coluna,List param  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        sql = sql + coluna + "='" + escaparAspas(param.get(i).toString()) + "' " + operadorLike + " " + coluna + " LIKE '" + escaparAspas(ChaveModuloTree.removerDV(param.get(i).toString())) + ".%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    }     

    /**
     * Case-insensitive list form: the removerDV result is lowercased for the LIKE, while the
     * equality uses the element unchanged.
     */
    public static String LikePaiFilhoChaveModuloJPSQL(String operador,String operadorLike,String coluna,List param  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                       sql = sql + coluna + "='" + escaparAspas(param.get(i).toString()) + "' " + operadorLike + "  LOWER(" + coluna + ")  LIKE '" + escaparAspas(ChaveModuloTree.removerDV(param.get(i).toString()).toLowerCase()) + ".%' "+operadorLikeAux; 
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    }     
    
   /**
    * List form using a caller-chosen delimiter in place of "."; each element is joined to the
    * delimiter before escaping.
    */
   public static String LikePaiFilho(String operador,String operadorLike,String coluna,List param ,String delimitador  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        sql = sql+coluna+"='"+escaparAspas(param.get(i).toString())+"' "+operadorLike+" "+coluna+" LIKE '"+escaparAspas(param.get(i).toString()+delimitador)+"%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    } 
   
   /**
    * Lowercases element plus delimiter for the LIKE side only; the equality stays case-sensitive.
    */
   public static String LikePaiFilhoJPSQL(String operador,String operadorLike,String coluna,List param ,String delimitador  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        String parami=param.get(i).toString()+delimitador;
                        sql = sql+coluna+"='"+escaparAspas(param.get(i).toString())+"' "+operadorLike+"  LOWER("+coluna+")  LIKE '"+escaparAspas(parami.toLowerCase())+"%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    } 
    
   /**
    * Only prefix tests, with no equality, so here operadorLike serves just to join one element to
    * the next. For ["1","2"] with delimiter ".", each element becomes "c LIKE '1.%'"-style text
    * inside one group.
    */
   public static String LikeFilho(String operador,String operadorLike,String coluna,List param ,String delimitador  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        sql = sql+coluna+" LIKE '"+escaparAspas(param.get(i).toString()+delimitador)+"%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    } 
   
   /**
    * Case-insensitive form of the list prefix match; each element plus delimiter is lowercased
    * before escaping.
    */
   public static String LikeFilhoJPSQL(String operador,String operadorLike,String coluna,List param ,String delimitador  ){
        String sql ="";
        boolean falha=false;
        if(param!=null && param.size()>0 ){
            if(param.size()>0){
               sql=operador+"( ";
            }
            String operadorLikeAux=operadorLike;
            for(int i=0; i<param.size(); i++ ){
                if (Param.temValor(param.get(i).toString())) {
                    if(i+1==param.size()){
                        operadorLikeAux="";
                    }
                    if (i < param.size() ) {
                        String parami=param.get(i).toString()+delimitador;
                        sql = sql+"   LOWER("+coluna+")  LIKE '"+escaparAspas(parami.toLowerCase())+"%' "+operadorLikeAux;
                        if (i + 1 == param.size()) {
                            sql = sql + " )";
                        }
                    }
                }else{
                  sql="";
                  falha=true;
                  break;
                }
            }
        }
        
        if(falha){
            sql="";
        }
        return sql;
    } 
    
    /**
     * The primitive numeric overloads treat 0 and negatives as "no filter" and return "". The
     * value is written as an unquoted literal.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, long param ){
        String sql="";
        if(param>0) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " " + param;
        }
       return sql;
    }
    
    /**
     * The boxed Long must be non-null and greater than 0. In and NotIn depend on this check for
     * single numeric values.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Long param ){
        String sql="";
        if(param!=null && param>0){
            sql = operador + " " + coluna + " " + operadorMatimatico + " " + param;
        }
       return sql;
    }
    
    /**
     * A double is written with Java's default text form; for example 2.0 becomes "2.0". Values of
     * 0 or less are dropped.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, double param ){
        String sql="";
        if(param>0) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " " + param;
        }
       return sql;
    }
    
    /**
     * Unlike the other numeric overloads, a boxed Double is used whenever it is non-null, so 0 and
     * negatives are kept.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Double param ){
        String sql="";
        if(param!=null){
            sql = operador + " " + coluna + " " + operadorMatimatico + " " + param;
        }
       return sql;
    }
    
    /**
     * Values of 0 or less give "", so an unset int filter adds nothing.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, int param ){
        String sql="";
        if(param>0) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " " + param;
        }
       return sql;
    }
    
    /**
     * A null or non-positive Integer gives "".
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Integer param ){
        String sql="";
        if(param!=null && param>0) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " " + param;
        }
       return sql;
    }

    /**
     * Text goes through ParamSql.Texto for quoting, not through escaparAspas. The result is ""
     * when Param.temValor rejects param.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, String param){
        String sql="";
        if(Param.temValor(param)) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " "+ParamSql.Texto(param);
        }
       return sql;    
    }
    
    /**
     * Writes the SQL literals TRUE or FALSE; only null gives "".
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Boolean param){
        String sql="";
        if(param!=null){
            String v="TRUE";
            if(!param){
                v="FALSE";
            }
            sql = operador + " " + coluna + " " + operadorMatimatico + " "+v;
        }
       return sql;
    }
    
    /**
     * The date literal is formatted by ParamSql.Data; a null date gives "".
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Date data){
        String sql="";
        if(data!=null) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " "+ ParamSql.Data(data);
        }
       return sql;    
    }
    
    /**
     * sbd is passed straight to ParamSql.Data, which picks the literal's format.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Date data,int sbd){
        String sql="";
        if(data!=null) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " "+ ParamSql.Data(data,sbd);
        }
       return sql;    
    }
    
    /**
     * Both sbd and the tamestamp flag are forwarded to ParamSql.Data unchanged.
     */
    public static String OperadorMatimatico(String operador, String operadorMatimatico,String coluna, Date data,int sbd,boolean tamestamp){
        String sql="";
        if(data!=null) {
            sql = operador + " " + coluna + " " + operadorMatimatico + " "+ ParamSql.Data(data,sbd,tamestamp);
        }
       return sql;    
    }

    /**
     * Three-way filter: 1 selects true and 2 selects false. Any other value, such as 0, gives ""
     * so the column is not filtered.
     */
    public static String Boolean(String operador,String coluna,int param){
        String sql="";
        if(param==1) {
            sql = operador + " " + coluna + "=true ";
        }else if(param==2){
           sql = operador + " " + coluna + "=false ";
        }
        return sql;
    }
    
    /**
     * Both bounds must be non-null; if either is missing the result is "" rather than an
     * open-ended range. Each bound is formatted with the same sbd.
     */
    public static String Between(String operador,String coluna,Date data1,Date data2,int sbd){
        String sql="";
        if(data1!=null && data2!=null) {
            sql = operador + " " + coluna + " BETWEEN "+ParamSql.Data(data1,sbd)+" AND "+ParamSql.Data(data2,sbd);
        }
        return sql;
    }
    
    /**
     * Both bounds use the same sbd and tamestamp settings in ParamSql.Data.
     */
    public static String Between(String operador,String coluna,Date data1,Date data2,int sbd,boolean tamestamp){
        String sql="";
        if(data1!=null && data2!=null) {
            sql = operador + " " + coluna + " BETWEEN "+ParamSql.Data(data1,sbd,tamestamp)+" AND "+ParamSql.Data(data2,sbd,tamestamp);
        }
        return sql;
    }
    
    /**
     * Uses the one-argument ParamSql.Data for both bounds.
     */
    public static String Between(String operador,String coluna,Date data1,Date data2){
        String sql="";
        if(data1!=null && data2!=null) {
            sql = operador + " " + coluna + " BETWEEN "+ParamSql.Data(data1)+" AND "+ParamSql.Data(data2);
        }
        return sql;
    }
    
    /**
     * Passes the tamestamp flag to ParamSql.Data for both bounds.
     */
    public static String Between(String operador,String coluna,Date data1,Date data2,boolean tamestamp){
        String sql="";
        if(data1!=null && data2!=null) {
            sql = operador + " " + coluna + " BETWEEN "+ParamSql.Data(data1,tamestamp)+" AND "+ParamSql.Data(data2,tamestamp);
        }
        return sql;
    }
    
    /**
     * Unlike OperadorMatimatico, no sign check is made: 0 and negative bounds are written as
     * given. Only a null bound gives "".
     */
    public static String Between(String operador, String coluna, Long v1, Long v2) {
        String sql = "";
        if (v1 != null && v2 != null) {
            sql = operador + " " + coluna + " BETWEEN " + v1 + " AND " + v2;
        }
        return sql;
    }

    /**
     * Floats are written in Java's default text form; for example 1.5f becomes "1.5". A null bound
     * gives "".
     */
    public static String Between(String operador, String coluna, Float v1, Float v2) {
        String sql = "";
        if (v1 != null && v2 != null) {
            sql = operador + " " + coluna + " BETWEEN " + v1 + " AND " + v2;
        }
        return sql;
    }

    /**
     * Both Integer bounds must be non-null; their values are written unquoted.
     */
    public static String Between(String operador, String coluna, Integer v1, Integer v2) {
        String sql = "";
        if (v1 != null && v2 != null) {
            sql = operador + " " + coluna + " BETWEEN " + v1 + " AND " + v2;
        }
        return sql;
    }
}
