/*
 * Checks the grade tab of a course as a table, after choosing extra columns, and as an .xlsx
 * download, plus the validation of the final-grade filter. notas reaches the tab through the
 * course helpers of J14CursoTest, and planilha turns the downloaded workbook into rows of cell
 * text that are checked by position. Both tests need the portal id from Servidor.portalImportado
 * before browsing.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * The grade report of the stand-in's course Algoritmos I on screen, its columns chosen and saved, and the .xlsx
 * export with one row per student holding the stand-in's grades; a final-grade filter without a value gives the
 * bean's message.
 */
public class J15NotaCursoTest {

	/** The grade tab of Algoritmos I. */
	static HtmlPage notas(WebClient web, long portal) throws Exception {
		// The same login, search and row matching as the course tests lead here; only the extra
		// tab click is added.
		HtmlPage p = J14CursoTest.botao(J14CursoTest.cursos(web, portal), "formList:lista", "Algoritmos I", "Detalhes");
		return p.getHtmlElementById("formDetalhe:tabAvaliacao").click();
	}

	/** The text of each cell of the sheet's rows. */
	static List<List<String>> planilha(Page xlsx) throws Exception {
		List<List<String>> linhas = new ArrayList<>();
		try (InputStream in = xlsx.getWebResponse().getContentAsStream()) {
			// Only the first sheet is read.
			Sheet sheet = new XSSFWorkbook(in).getSheetAt(0);
			// Apache POI's row and cell iterators skip rows and cells that were never created. A
			// blank cell therefore shifts later values left in the returned list.
			for (Row row : sheet) {
				List<String> celulas = new ArrayList<>();
				for (Cell c : row) {
					// Numeric cells come back as Double text, so a stored 9 would read "9.0". The
					// expected "9" and "6,5" at the export check therefore mean those grades are
					// stored as strings.
					celulas.add(c.getCellType() == Cell.CELL_TYPE_NUMERIC ? String.valueOf(c.getNumericCellValue()) : c.getStringCellValue());
				}
				linhas.add(celulas);
			}
		}
		return linhas;
	}

	@Test
	public void relatorioNaTelaEEmXlsx() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = notas(web, portal);
			String tabela = p.getHtmlElementById("tabelaNotas").asNormalizedText();
			// The tab after the status cell followed later by "17,5" shows that grades are printed
			// with a decimal comma.
			assertTrue(tabela, tabela.contains("Ana Lima\tana.lima@example.org\tAtivo\t") && tabela.contains("\t17,5"));
			// The 5 expected rows are one header plus four students; the teacher's enrolment must
			// not appear as a row.
			assertEquals(tabela, 1 + 4, p.<HtmlElement>getHtmlElementById("tabelaNotas").getElementsByTagName("tr").size());
			assertFalse(tabela, tabela.contains("Jo\u00e3o Silva"));

			// Each checkbox is found through the label holding the column name, as the input just
			// before that label.
			for (String coluna : new String[] { "Question\u00e1rio 1", "course" }) {
				HtmlCheckBoxInput c = p.getFirstByXPath("//table[@id='formDetalhe:colunas']//label[normalize-space(.)='" + coluna + "']/preceding-sibling::input");
				c.setChecked(true);
			}
			// Saving the columns reloads the table, so the header must now include the chosen
			// column between status and final grade.
			p = p.getHtmlElementById("formDetalhe:salvarColunas").click();
			tabela = p.getHtmlElementById("tabelaNotas").asNormalizedText();
			assertTrue(tabela, tabela.contains("Nome\tE-mail\tStatus\tQuestion\u00e1rio 1\tNota final\tMen\u00e7\u00e3o"));
			assertTrue(tabela, tabela.contains("Bruno Costa\tbruno.costa@example.org\tAtivo\t6,5\t13,5"));

			// The export click returns a non-HTML Page whose body is the workbook.
			List<List<String>> xlsx = planilha(p.getHtmlElementById("formDetalhe:exportarAvaliacao").click());
			assertEquals("Algoritmos I", xlsx.get(0).get(0));
			// The six rows are a title row, a header row and one row per student.
			assertEquals(2 + 4, xlsx.size());
			List<String> cabecalho = xlsx.get(1);
			// Columns are counted from the end of the header because the number of leading columns
			// is not fixed by these checks: the quiz column is third from last and the final grade
			// second from last.
			assertEquals(cabecalho.toString(), "Question\u00e1rio 1", cabecalho.get(cabecalho.size() - 3));
			assertEquals(cabecalho.toString(), "Nota final", cabecalho.get(cabecalho.size() - 2));
			String[][] notas = { { "Ana Lima", "9", "17,5" }, { "Bruno Costa", "6,5", "13,5" }, { "Carla Dias", "10", "19,5" }, { "Diego Rocha", "5,5", "9,5" } };
			for (int i = 0; i < notas.length; i++) {
				List<String> linha = xlsx.get(2 + i);
				// The name column is found by its header text, so this check does not depend on
				// its position.
				assertEquals(linha.toString(), notas[i][0], linha.get(cabecalho.indexOf("Usu\u00e1rio")));
				assertEquals(linha.toString(), notas[i][1], linha.get(cabecalho.size() - 3));
				assertEquals(linha.toString(), notas[i][2], linha.get(cabecalho.size() - 2));
			}
		}
	}

	@Test
	public void filtroDaNotaFinal() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = notas(web, portal);
			// A value without an operator must be rejected with the operator message.
			p.<HtmlInput>getHtmlElementById("formDetalhe:filterGradeX").setValueAttribute("10");
			p = p.getHtmlElementById("formDetalhe:pesquisarAvaliacao").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Selecione o operador."));

			// The cleared value with an operator chosen must be rejected with the value message.
			p.<HtmlInput>getHtmlElementById("formDetalhe:filterGradeX").setValueAttribute("");
			HtmlSelect operador = p.getHtmlElementById("formDetalhe:filterGradeOm");
			operador.setSelectedAttribute(operador.getOptionByText("Maior ou igual"), true);
			p = p.getHtmlElementById("formDetalhe:pesquisarAvaliacao").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Defina a nota do filtro."));

			// With "Maior ou igual" and 10, the final grades 17,5, 13,5 and 19,5 pass and 9,5 is
			// dropped, so three students remain.
			p.<HtmlInput>getHtmlElementById("formDetalhe:filterGradeX").setValueAttribute("10");
			p = p.getHtmlElementById("formDetalhe:pesquisarAvaliacao").click();
			String tabela = p.getHtmlElementById("tabelaNotas").asNormalizedText();
			assertTrue(tabela, tabela.contains("Ana Lima") && tabela.contains("Bruno Costa") && tabela.contains("Carla Dias"));
			assertFalse(tabela, tabela.contains("Diego Rocha"));
		}
	}
}
