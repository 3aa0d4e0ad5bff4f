/*
 * Builds an .xlsx spreadsheet in memory from the columns and rows held in the inherited ReportData
 * fields and returns it as bytes. Both constructors create one workbook with a single sheet and
 * prepare five cell styles on it. get() then writes an info row, a title row and one row per row
 * id, widens the columns and serialises the workbook. The make methods share the rownum counter,
 * so each one appends below the rows written before it. Cell values are looked up in the row data
 * map by a "rowId/cellId" key.
 */
package net.torrerex.educ.gmoodle.jsf.util.report;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportToExcel extends ReportData {
    /**
     * Default sheet name. The sheet is named from this value inside the constructors, so calling
     * setFileName afterwards does not rename it.
     */
    private String fileName = "torrerex_report";
    /**
     * Text written to the merged first row. getInfo and setInfo are overridden to use this field,
     * so the copy constructor stores the source's info here.
     */
    private String info="torrerex_report";
    private XSSFWorkbook wb;
    private Sheet sheet;
    private CreationHelper createHelper;
  
  //estilo
    private XSSFCellStyle styleHead;
    private XSSFCellStyle styleData;
    private XSSFCellStyle styleDataDate;
    private XSSFCellStyle styleDataDateTime;
    private XSSFCellStyle styleInfo;

    /**
     * Index of the next row to create. It starts at 0 and each make method post-increments it, so
     * the info row is 0, the title row is 1 and data begins at row 2.
     */
    private int rownum;

    public ReportToExcel() {
        wb = new XSSFWorkbook();
        // createHelper must be set before initStyleDataDate and initStyleDataDateTime run, since
        // both build their number formats through it.
        createHelper = wb.getCreationHelper();
        this.sheet = wb.createSheet(getFileName());
        
        initStyleHead();
        initStyleData();
        initStyleDataDate();
        initStyleDataDateTime();
        initStyleInfo();
    }
    
    public ReportToExcel(ReportData data) {       
    	// Takes the column ids, names, types, row ids and row data from the given report so that
    	// get() renders that report.
    	this.setInfo(data.getInfo());
    	this.setCellId(data.getCellId());
    	this.setCellName(data.getCellName());
    	this.setCellType(data.getCellType());
    	this.setRowId(data.getRowId());
    	this.setRowData(data.getRowData());
    	
    	// Same workbook setup as the default constructor; the styles come last because they need
    	// both wb and createHelper.
    	wb = new XSSFWorkbook();
    	this.sheet = wb.createSheet(getFileName());
	    this.createHelper = wb.getCreationHelper();
	    
	    
	    initStyleHead();
	    initStyleData();
	    initStyleDataDate();
	    initStyleDataDateTime();
	    initStyleInfo();		
	}
    

    /**
     * Runs the steps in the order the layout needs: the header rows first so data starts below
     * them, and column sizing only after all cells hold content. ByteArrayOutputStream.close has
     * no effect, so the caller can still read the bytes from the returned stream.
     */
    public ByteArrayOutputStream get() throws Exception {
    	makeHeadInfo();
    	makeHeadTitle();
    	makeData();
    	autoSizeColumn();
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
        wb.write(bout);    	
        bout.close();
        return bout;
    }

    public void makeHeadInfo() {
        Row rowInfo = sheet.createRow(rownum++);
        sheet.addMergedRegion(new CellRangeAddress(0,0,0, this.getCellId().size())); //CellRangeAddress(int firstRow, int lastRow, int firstCol, int lastCol) 
        // The info text goes in cell 0, the top-left cell of the merged region, which is the cell
        // whose value a merged range shows.
        Cell cellInfo = rowInfo.createCell(0);
        cellInfo.setCellValue(getInfo());
        cellInfo.setCellStyle(getStyleInfo());
    }

    public void makeHeadTitle() {
        Row rowTitle = sheet.createRow(rownum++);
        rowTitle.setRowStyle(getStyleHead());
        
        int cellnum = 0;
        //para cada cell cria o titulo
        for(int j=0; j<getCellId().size();j++) {
        	Cell cell = rowTitle.createCell(cellnum++);
        	Long id=getCellId().get(j);
        	// Titles follow the getCellId() order, so column j of the title row lines up with
        	// column j of every data row.
        	cell.setCellValue(this.getValueOfCellName(id));
            cell.setCellStyle(getStyleHead());
        }                   	    
    }
     
    public void makeData() {
    	//para cada row
    	if(this.getRowId()!=null) {
    		for(int i=0; i<this.getRowId().size();i++) {
    			Long id=this.getRowId().get(i);
    			Row row = sheet.createRow(rownum++);
    			
    			int cellnum = 0;
    			//para cada cell
    	    	if(this.getCellId()!=null) {
    	    		for(int j=0; j<getCellId().size();j++) {
    	    			Long cellIndex=this.getCellId().get(j);
    	    			Integer cellType=null;
    	    			Object data=null;
    	    			
    	    			// Row data is keyed by row id and column id joined with a slash, e.g. row
    	    			// 12 and column 3 give "12/3"; a missing key leaves data null.
    	    			String key=id+"/"+cellIndex;
    	    			if(getCellType()!=null && getCellType().containsKey(cellIndex)) {
    	    				cellType=this.getCellType().get(cellIndex);
    	    			}
    	    			if(getRowData()!=null && getRowData().containsKey(key)) {
    	    				data=this.getRowData().get(key);
    	    			}		
    	    			Cell cell = row.createCell(cellnum++);
    	    			// styleData is set first so that addCellValue can replace it with a date
    	    			// style for date columns; all other columns keep this bordered style.
    	    			cell.setCellStyle(styleData);
    	    			this.addCellValue(cell,data , cellType);
    	    		}
    	    	}
    		}
    	}
        	    
    }
    
    public void autoSizeColumn() {    	
    	
    	if(this.getCellId()!=null) {
    		for(int c=0;c<this.getCellId().size();c++) {
    			// autoSizeColumn measures the content already in the column, which is why get()
    			// calls this only after makeData.
    			this.sheet.autoSizeColumn(c);
    		}
    	}
    	
    }
    
    public String getValueOfCellName(Long key) {
    	// getCellName() is keyed by the decimal text of the id, so 5L is looked up as "5". A null
    	// id or an absent name gives an empty title.
    	if(key==null) {return "";}
    	String keyt=""+key;
		if(this.getCellName()!=null && this.getCellName().containsKey(keyt)) {
			return this.getCellName().get(keyt);
		}else {
			return ""; 
		}    	
    }
    
    /**
     * Casts data to the Java class that matches the column type, so a value of another class
     * throws ClassCastException. A type that matches none of the branches leaves the cell without
     * a value. The numeric branches skip null data and leave the cell blank, while STRING and the
     * date branches pass the value straight to setCellValue.
     */
    public void addCellValue(Cell cell, Object data, Integer type) {
        if(type==ReportDataType.STRING) {
        	String v=(String)data;
        	cell.setCellValue(v);
        }else if(type==ReportDataType.LONG) {
        	Long v=(Long)data;
        	if(v!=null) cell.setCellValue(v);
        }else if(type==ReportDataType.LONG_NATIVE) {
        	Long v=(Long)data;
        	if(v!=null) cell.setCellValue(v);
        }else if(type==ReportDataType.INTEGER) {
        	Integer v=(Integer)data;
        	if(v!=null) cell.setCellValue(v);
        }else if(type==ReportDataType.INTEGER_NATIVE) {
        	Integer v=(Integer)data;
        	if(v!=null) cell.setCellValue(v);
        }else if(type==ReportDataType.DOUBLE) {
        	Double v=(Double)data;
        	if(v!=null) cell.setCellValue(v);
        }else if(type==ReportDataType.DOUBLE_NATIVE) {
        	Double v=(Double)data;
        	if(v!=null) cell.setCellValue(v);
        }else if(type==ReportDataType.DATE) {
        	Date v=(Date)data;
        	cell.setCellValue(v);
        	// Date cells get styleDataDate, so the stored numeric date is displayed as
        	// day/month/year.
        	cell.setCellStyle(styleDataDate);
        }else if(type==ReportDataType.DATE_TIME) {
        	Date v=(Date)data;
        	cell.setCellValue(v);
        	// DATE_TIME stores the same kind of date value, but with a style that also shows
        	// hours, minutes and seconds.
        	cell.setCellStyle(styleDataDateTime);
        }
    }
    
 // GETERS AND SETERS -----------------------------------------------//


 	public String getFileName() {
 		return fileName;
 	}
 	
 	public void initStyleHead() {
 		// Each init method creates its own style and font on wb, so it must run after wb is
 		// assigned. The data and info styles share the header's thin black borders but keep the
 		// default font.
 		styleHead=wb.createCellStyle();
 		
 		Font fontHead = wb.createFont();
 		// 700 is the bold font weight, so the title cells render bold.
 		fontHead.setBoldweight((short)700);
 	    styleHead.setFont(fontHead);
 	    styleHead.setBorderBottom(CellStyle.BORDER_THIN);
 	    styleHead.setBottomBorderColor(IndexedColors.BLACK.getIndex());
 	    styleHead.setBorderLeft(CellStyle.BORDER_THIN);
 	    styleHead.setLeftBorderColor(IndexedColors.BLACK.getIndex());
 	    styleHead.setBorderRight(CellStyle.BORDER_THIN);
 	    styleHead.setRightBorderColor(IndexedColors.BLACK.getIndex());
 	    styleHead.setBorderTop(CellStyle.BORDER_THIN);
 	    styleHead.setTopBorderColor(IndexedColors.BLACK.getIndex());
 	
 	}

 	public void initStyleData() {
 		styleData=wb.createCellStyle();
 		Font fontData = wb.createFont();
 	    styleData.setFont(fontData);
 	    styleData.setBorderBottom(CellStyle.BORDER_THIN);
 	    styleData.setBottomBorderColor(IndexedColors.BLACK.getIndex());
 	    styleData.setBorderLeft(CellStyle.BORDER_THIN);
 	    styleData.setLeftBorderColor(IndexedColors.BLACK.getIndex());
 	    styleData.setBorderRight(CellStyle.BORDER_THIN);
 	    styleData.setRightBorderColor(IndexedColors.BLACK.getIndex());
 	    styleData.setBorderTop(CellStyle.BORDER_THIN);
 	    styleData.setTopBorderColor(IndexedColors.BLACK.getIndex());
 	} 	
 	
 	public void initStyleDataDate() {
 		styleDataDate=wb.createCellStyle();
 		Font fontData = wb.createFont();
 		
 	    styleDataDate.setFont(fontData);
 	    styleDataDate.setBorderBottom(CellStyle.BORDER_THIN);
 	    styleDataDate.setBottomBorderColor(IndexedColors.BLACK.getIndex());
 	    styleDataDate.setBorderLeft(CellStyle.BORDER_THIN);
 	    styleDataDate.setLeftBorderColor(IndexedColors.BLACK.getIndex());
 	    styleDataDate.setBorderRight(CellStyle.BORDER_THIN);
 	    styleDataDate.setRightBorderColor(IndexedColors.BLACK.getIndex());
 	    styleDataDate.setBorderTop(CellStyle.BORDER_THIN);
 	    styleDataDate.setTopBorderColor(IndexedColors.BLACK.getIndex());
 	    
 	   styleDataDate.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));
 	}

 	public void initStyleDataDateTime() {
 		Font fontData = wb.createFont();
 		styleDataDateTime=wb.createCellStyle();
 	    styleDataDateTime.setFont(fontData);
 	    styleDataDateTime.setBorderBottom(CellStyle.BORDER_THIN);
 	    styleDataDateTime.setBottomBorderColor(IndexedColors.BLACK.getIndex());
 	    styleDataDateTime.setBorderLeft(CellStyle.BORDER_THIN);
 	   styleDataDateTime.setLeftBorderColor(IndexedColors.BLACK.getIndex());
 	    styleDataDateTime.setBorderRight(CellStyle.BORDER_THIN);
 	    styleDataDateTime.setRightBorderColor(IndexedColors.BLACK.getIndex());
 	    styleDataDateTime.setBorderTop(CellStyle.BORDER_THIN);
 	   styleDataDateTime.setTopBorderColor(IndexedColors.BLACK.getIndex());
 	    
 	   styleDataDateTime.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy hh:mm:ss"));
 	}
 	
 	public void initStyleInfo() {
 		styleInfo=wb.createCellStyle();
 		Font fontData = wb.createFont();
 	    styleInfo.setFont(fontData);
 	    styleInfo.setBorderBottom(CellStyle.BORDER_THIN);
 	   styleInfo.setBottomBorderColor(IndexedColors.BLACK.getIndex());
 	   styleInfo.setBorderLeft(CellStyle.BORDER_THIN);
 	  styleInfo.setLeftBorderColor(IndexedColors.BLACK.getIndex());
 	  styleInfo.setBorderRight(CellStyle.BORDER_THIN);
 	 styleInfo.setRightBorderColor(IndexedColors.BLACK.getIndex());
 	 styleInfo.setBorderTop(CellStyle.BORDER_THIN);
 	styleInfo.setTopBorderColor(IndexedColors.BLACK.getIndex());
 	} 	

 	public void setFileName(String fileName) {
 		this.fileName = fileName;
 	}
 	public XSSFWorkbook getWb() {
 		return wb;
 	}
 	/**
 	 * Only this field changes; sheet, createHelper and the styles stay the ones made for the
 	 * workbook built in the constructor.
 	 */
 	public void setWb(XSSFWorkbook wb) {
 		this.wb = wb;
 	}
 	public XSSFCellStyle getStyleHead() {
 		return styleHead;
 	}
 	public void setStyleHead(XSSFCellStyle styleHead) {
 		this.styleHead = styleHead;
 	}
 	public XSSFCellStyle getStyleData() {
 		return styleData;
 	}
 	public void setStyleData(XSSFCellStyle styleData) {
 		this.styleData = styleData;
 	}
 	public XSSFCellStyle getStyleInfo() {
 		return styleInfo;
 	}

 	public void setStyleInfo(XSSFCellStyle styleInfo) {
 		this.styleInfo = styleInfo;
 	}

 	public int getRownum() {
 		return rownum;
 	}

 	public void setRownum(int rownum) {
 		// Sets the index of the next row that the make methods will create.
 		this.rownum = rownum;
 	}

 	public Sheet getSheet() {
 		return sheet;
 	}

 	public void setSheet(Sheet sheet) {
 		this.sheet = sheet;
 	}

 	@Override
 	public String getInfo() {
 		return info;
 	}

 	@Override
 	public void setInfo(String info) {
 		this.info = info;
 	}


	public CreationHelper getCreateHelper() {
		return createHelper;
	}

	public void setCreateHelper(CreationHelper createHelper) {
		this.createHelper = createHelper;
	}

	public XSSFCellStyle getStyleDataDate() {
		return styleDataDate;
	}

	public void setStyleDataDate(XSSFCellStyle styleDataDate) {
		this.styleDataDate = styleDataDate;
	}

	public XSSFCellStyle getStyleDataDateTime() {
		return styleDataDateTime;
	}

	public void setStyleDataDateTime(XSSFCellStyle styleDataDateTime) {
		this.styleDataDateTime = styleDataDateTime;
	}
	
}
