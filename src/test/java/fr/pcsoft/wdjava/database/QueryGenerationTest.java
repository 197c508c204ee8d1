package fr.pcsoft.wdjava.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.WDRequeteSQL;
import fr.pcsoft.wdjava.database.hf.requete.HFRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.LimitSqlBuilder;
import fr.pcsoft.wdjava.database.hf.requete.parsing.RowLimitSqlBuilder;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Expression;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Fichier;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.From;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Limit;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Literal;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Parametre;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Requete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Rubrique;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Select;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Where;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;
import fr.pcsoft.wdjava.database.hyperfile.HFParameterizedCommand;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

/**
 * Query generation: a query description turned into SQL by the generator, on a data file declared in the HF
 * context, its values passed as parameters. The SQL words that the code hides stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryGenerationTest extends AppTestBase
{
	/** The description of a data file, as HFRecord.fromBytes reads it. */
	static byte[] description(String nom, Object... rubriques) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		writeString(d, nom);
		writeString(d, nom);
		writeString(d, nom.substring(0, 3));
		d.writeBoolean(true);
		d.writeInt(rubriques.length / 3);
		for (int i = 0; i < rubriques.length; i += 3)
		{
			writeString(d, (String) rubriques[i]);
			d.writeInt((Integer) rubriques[i + 1]);
			d.writeInt((Integer) rubriques[i + 2]);
		}
		return out.toByteArray();
	}

	private static void writeString(DataOutputStream d, String s) throws Exception
	{
		byte[] b = s.getBytes("UTF-8");
		d.writeInt(b.length + 1);
		d.write(b);
		d.write(0);
	}

	@Test
	public void descriptionToSqlWithParameters() throws Exception
	{
		RunExample.start();
		WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
		contexte.addElement(HFRecord.fromBytes(description("client", "nom", 2, 0, "age", 4, 2)));

		// query parameters: their values go into the SQL in the dialect's format (a text quoted, its quotes doubled)
		Map<String, WDObjet> parametres = new HashMap<>();
		parametres.put("min", new WDChaine("A"));
		parametres.put("max", new WDChaine("O'Neil"));
		Requete requete = new Requete(1,
				new Select(1, new Rubrique("nom", "client", "", -1), new Rubrique("age", "client", "", -1)),
				new From(new Fichier("client", "")),
				new Where(new Expression(23, "", "", false, false, new Rubrique("nom", "client", "", -1), new Parametre("min"), new Parametre("max"))));
		// a query variable registers itself in the HF context; executing it generates its SQL for its connection,
		// whose provider (the native engine) is not there to run it
		new WDRequeteSQL(new WDDescRequeteWDR("REQ_Clients", requete));
		HFRequete req = contexte.resolveRequete("req_clients");
		assertFalse(req.execute("", 0, parametres, false));
		assertEquals("client.\"nom\"client.\"age\" client client.\"nom\" BETWEEN 'A' AND 'O''Neil'", req.getCodeSQL());
		// a description of no known kind is not executed, its error is kept as the HF error
		contexte.addRequete(new HFRequete(new WDDescRequeteWDR("REQ_Vide", new Requete(9))));
		assertFalse(contexte.resolveRequete("req_vide").execute("", 0, parametres, false));
		assertEquals("REQ_Vide", contexte.getSession().getSource());

		// a parameterized dialect writes a ? for each value of the description and passes the values apart
		Requete litterale = new Requete(1,
				new Select(1, new Rubrique("nom", "client", "", -1)),
				new From(new Fichier("client", "")),
				new Where(new Expression(23, "", "", false, false, new Rubrique("age", "client", "", -1), new Literal("18", true), new Literal("65", true))));
		HFParameterizedCommand dialecte = new HFParameterizedCommand();
		assertEquals("client.\"nom\" client client.\"age\" BETWEEN ? AND ?", new RowLimitSqlBuilder(dialecte).toSql(litterale, null));
		assertArrayEquals(new Object[] { "18", "65" }, dialecte.getParameters());

		// this dialect limits the rows from the start only: a limit with an offset is refused
		Requete fausse = new Requete(1, new Select(1, new Rubrique("nom", "client", "", -1)), new From(new Fichier("client", "")),
				new Limit(3, 10, 5, null, null));
		assertThrows(WDInvalidSQLException.class, () -> new LimitSqlBuilder(new HFParameterizedCommand()).toSql(fausse, parametres));

		// a limit's row count and offset taken from parameters are read as numbers, whatever text the parameter holds
		parametres.put("nb", new WDChaine("20 lignes"));
		parametres.put("debut", new WDChaine("5 premiers"));
		contexte.addRequete(new HFRequete(new WDDescRequeteWDR("REQ_Page", new Requete(1, new Select(1, new Rubrique("nom", "client", "", -1)),
				new From(new Fichier("client", "")), new Limit(3, 0, 0, new Parametre("nb"), new Parametre("debut"))))));
		HFRequete page = contexte.resolveRequete("req_page");
		page.execute("", 0, parametres, false);
		assertEquals("520 client.\"nom\" client", page.getCodeSQL());
		Requete premiers = new Requete(1, new Select(1, new Rubrique("nom", "client", "", -1)), new From(new Fichier("client", "")),
				new Limit(1, 0, 0, new Parametre("nb"), null));
		assertEquals("20 client.\"nom\" client", new LimitSqlBuilder(new HFParameterizedCommand()).toSql(premiers, parametres));
		assertEquals("20 client.\"nom\" client", new RowLimitSqlBuilder(new HFParameterizedCommand()).toSql(premiers, parametres));
	}
}
