/*
 * Compiles RAM-machine source text from a ".ram" file into the serialized Vector of Instrukcja
 * that ram.java loads from the matching ".ramcode" file. A single pass over the lines strips
 * comments after ';' and an optional label before ':'. It accepts mem/val definitions only before
 * the first label or emitted instruction, maps mnemonics and their aliases through mapR, and
 * records symbolic arguments by name. After that pass, a halt is appended when needed, and a
 * linking loop resolves names through the label, cell and value maps. The result is then written
 * with a single writeObject. Every error prints a message and exits with status 1.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.TreeMap;
import java.util.Vector;

public class ramc
{
	/**
	* Strumień do wypisywania komunikatów o błędach.
	*/
	private static PrintWriter bl = new PrintWriter(new OutputStreamWriter(System.err), true);
	/**
	 * The state starts at definicja, changes to etykieta on any label and to rozkaz on each
	 * emitted instruction. mem/val lines are recognised only while it is still definicja.
	 */
	private static enum Stan {definicja,etykieta,rozkaz};


	/**
	* Sygnalizuje błąd podczas kompilacji.
	* Bezwarunkowo kończy działanie kompilatora.
	*/
	private static void bladKompil (int l, PrintWriter bl, String str)
	{
		// l is the 1-based count of lines read, blank and comment lines included.
		bl.println("Błąd podczas kompilacji (linia " + l + "): " + str );
		System.exit(1);
	}


	/**
	* Sygnalizuje błąd podczas linkowania kodu.
	* Bezwarunkowo kończy działanie kompilatora.
	*/
	private static void bladLink (int l, PrintWriter bl, String str)
	{
		// Here the number is the instruction's index in the compiled Vector, not a source line.
		bl.println("Błąd podczas linkowania (rozkaz " + l + "): " + str );
		System.exit(1);
	}


	/**
	* Informuje o błędzie krytycznym.
	* Bezwarunkowo kończy działanie kompilatora.
	*/
	private static void bladKryt (PrintWriter bl, String str)
	{
		bl.println("Błąd krytyczny: " + str );
		System.exit(1);
	}


	/**
	* Metoda startowa kompilatora.
	*/
	public static void main(String[] args)
	{
		// wypisuje pomoc
		// i kończy działanie
		if (args.length == 0)
		{			
			bl.println ("    Kompilator należy uruchomić podając jako argument");
			bl.println ("    nazwę pliku źródłowego z programem dla maszyny RAM.");
			bl.println ("    Zakłada się, że programy źródłowe mają rozszerzenie \".ram\".");
			bl.println ("    Jeśli program uda się poprawnie skompilować,");
			bl.println ("    to zostanie wygenerowany plik z rozszerzeniem \".ramcode\",");
			bl.println ("    a w przypadku błędu zostanie przekazana do systemu wartość 0.");
			System.exit(1);
		}
		else if (args.length > 1)
		{
			bl.println ("    Kompilator można uruchomić podając tylko jeden argument,");
			bl.println ("    którym jest nazwa pliku z programem źródłowym dla maszyny RAM.");
			System.exit(1);
		}

		bl.println ("RAM Machine - compiler (c) by Jan Kowalski, October 2008, ver.1.1\n");


		BufferedReader bw = null;
		ObjectOutputStream bz = null;
		File fw = null;
		File fz = null;

		try
		{
			bl.println ("\n==== odczyt z pliku ====\n");

			String n = args[0];
			// Stripping ".ram" first lets both "a" and "a.ram" produce the input "a.ram" and the
			// output "a.ramcode".
			if (n.endsWith(".ram"))
				n = n.substring (0, n.length() - ".ram".length() );

			fw = new File(n + ".ram");
			fz = new File(n + ".ramcode");

			bl.printf ("odczyt programu źródłowego z pliku: %s\n", fw.toString() );

			if (fw.isFile() == false)
				bladKryt (bl, "nie znaleziono pliku źródłowego " + fw);

			bw = new BufferedReader (new FileReader(fw));
			// The output file is created, or truncated, here, before any line is compiled.
			bz = new ObjectOutputStream ( new FileOutputStream (fz) );
		}
		catch (IOException ex)
		{
			bladKryt (bl, "nie udało się otworzyć pliku " + fw + " lub " + fz);
		}


		Vector<Instrukcja> rozk = new Vector<Instrukcja>();

		// kompilacja kolejnych wierszy programu
		// i stworzenie wynikowego kodu
		// tu następuje przechwycenie wyjątków związanych z wejściem/wyjściem
		try
		{
			// Several aliases map to the same Rozkaz (stop, jeqz, ld, st, out, in, mult). Every
			// key is lowercase because the mnemonic is lowercased before lookup. The keys also act
			// as reserved words for labels and mem/val names.
			TreeMap<String,Instrukcja.Rozkaz> mapR = new TreeMap<String,Instrukcja.Rozkaz>();

				mapR.put ("nop",	Instrukcja.Rozkaz.nop);
				mapR.put ("halt",	Instrukcja.Rozkaz.halt);
				mapR.put ("stop",	Instrukcja.Rozkaz.halt);
				mapR.put ("jump",	Instrukcja.Rozkaz.jump);
				mapR.put ("jzero",	Instrukcja.Rozkaz.jzero);
				mapR.put ("jeqz",	Instrukcja.Rozkaz.jzero);
				mapR.put ("jgtz",	Instrukcja.Rozkaz.jgtz);
				mapR.put ("jltz",	Instrukcja.Rozkaz.jltz);
				mapR.put ("jnez",	Instrukcja.Rozkaz.jnez);
				mapR.put ("jgez",	Instrukcja.Rozkaz.jgez);
				mapR.put ("jlez",	Instrukcja.Rozkaz.jlez);
				mapR.put ("load",	Instrukcja.Rozkaz.load);
				mapR.put ("ld",		Instrukcja.Rozkaz.load);
				mapR.put ("store",	Instrukcja.Rozkaz.store);
				mapR.put ("st",		Instrukcja.Rozkaz.store);
				mapR.put ("write",	Instrukcja.Rozkaz.write);
				mapR.put ("out",	Instrukcja.Rozkaz.write);
				mapR.put ("read",	Instrukcja.Rozkaz.read);
				mapR.put ("in",		Instrukcja.Rozkaz.read);
				mapR.put ("add",	Instrukcja.Rozkaz.add);
				mapR.put ("sub",	Instrukcja.Rozkaz.sub);
				mapR.put ("mul",	Instrukcja.Rozkaz.mul);
				mapR.put ("mult",	Instrukcja.Rozkaz.mul);
				mapR.put ("div",	Instrukcja.Rozkaz.div);
				mapR.put ("inc",	Instrukcja.Rozkaz.inc);
				mapR.put ("dec",	Instrukcja.Rozkaz.dec);
				mapR.put ("neg",	Instrukcja.Rozkaz.neg);
				mapR.put ("mod",	Instrukcja.Rozkaz.mod);


			Stan s = Stan.definicja;
			int l = 0;
			// n counts emitted instructions only, so it always equals the index the next
			// instruction will get in rozk.
			int n = 0;

			// mapK holds mem names and cell addresses, mapW holds val names and values, and mapE
			// holds labels and instruction indexes. All three share one namespace.
			TreeMap<String,Integer>		mapK = new TreeMap<String,Integer>();
			TreeMap<String,BigInteger>	mapW = new TreeMap<String,BigInteger>();
			TreeMap<String,Integer>		mapE = new TreeMap<String,Integer>();

			String wr;	// wiersz z pliku źródłowego
			int i;		// index
			String a;	// analizowany tekst
			String b;	// tekst do wyodrębnienia

			bl.println ("\n==== kompilacja ====\n");

			while ((wr = bw.readLine()) != null)
			{
				l++;

				bl.printf ("%6x: %s\n", l, wr);

				// obcięcie komentarza
				i = wr.indexOf(";");
				// Everything from the first ';' onward is a comment, so ';' can never appear
				// inside code.
				if (i >= 0)
					a = wr.substring (0, i).trim();
				else
					a = wr.trim();

				// ignorowanie pustych wierszy
				if (a.length() == 0)
					continue;

				// obcięcie etykiety
				b = null;
				// The text is split at the first ':'. For example, "pet: load x" gives b = "pet"
				// and a = "load x".
				i = a.indexOf(":");
				if (i >= 0)
				{
					b = a.substring (0, i).trim();
					a = a.substring (i+1, a.length()).trim();
				}

				// wyodrębnienie argumentów
				String[] elements;
				if (a.length() > 0)
					elements = a.split ("\\s+");
				else
					elements = new String[0];

				// Only the mnemonic is lowercased, so labels and identifiers stay case-sensitive.
				if (elements.length > 0)
					// małe litery w pierwszym słowie
					elements[0] = elements[0].toLowerCase();


				// przetwarzanie etykiety
				if (b != null)
				{
					// sprawdzenie czy jest poprawną i unikalną nazwą
					if (!b.matches ("^\\p{Alpha}\\p{Alnum}*$"))
						bladKompil (l, bl, "błędny identyfikator etykiety");

					if (mapE.containsKey(b) || mapK.containsKey(b) || mapW.containsKey(b))
						bladKompil (l, bl, "powtórzona etykieta (albo taka sama jak identyfikator komórki pamięci lub wartości)");
	
					if (b.equals("mem") || b.equals("val") || mapR.containsKey(b))
						bladKompil (l, bl, "etykieta jest słowem zastrzeżonym");

					// dodanie etykiety
					mapE.put(b, n);
					// The label gets n, the index of the next emitted instruction. After three
					// instructions it maps to 3. Because nop does not advance n, a label on a nop
					// line points at the following real instruction. Moving to etykieta also
					// closes the definition section.
					s = Stan.etykieta;
				}

				// pominięcie wiersza zawierającego tylko etykietę
				if (elements.length == 0)
					continue;


				// stan definiowania wartości
				if (s == Stan.definicja && (elements[0].equals("mem")||elements[0].equals("val")))
				{
					// The form is exactly "mem name number" or "val name number". Once the state
					// has left definicja, "mem" falls through to the mnemonic lookup and fails as
					// an unknown instruction.
					if (elements.length != 3)
						bladKompil (l, bl, "błędna liczba parametrów w definicji identyfikatora");

					if (!elements[1].matches ("^\\p{Alpha}\\p{Alnum}*$"))
						bladKompil (l, bl, "niewłaściwy identyfikator");

					if (mapK.containsKey(elements[1])||mapW.containsKey(elements[1]))
						bladKompil (l, bl, "powtórzony identyfikator");

					if (elements[1].equals("mem") || elements[1].equals("val") || mapR.containsKey(elements[1]))
						bladKompil (l, bl, "identyfikator wartości jest słowem zastrzeżonym");



					// The number may be binary with a 0b prefix, decimal, or hexadecimal with a 0x
					// prefix, each with an optional leading minus.
					if (!elements[2].matches ("^[-]?0[Bb][01]+$") &&
						!elements[2].matches ("^[-]?[0-9]+$") &&
						!elements[2].matches ("^[-]?0[Xx][0-9A-Fa-f]+$"))
						bladKompil (l, bl, "błędny numer komórki pamięci lub błędna wartość");


					String arg = elements[2].toUpperCase();
					int radix = 10;

					// obsługa prefiksu podstawy po znaku minus
					if (arg.charAt(0) == '-' && arg.length() > 3)
					{
						if (arg.substring(1,3).equals("0B"))
						{
							radix = 2;
							arg = '-' + arg.substring(3);
						}
						else if (arg.substring(1,3).equals("0X"))
						{
							radix = 16;
							arg = '-' + arg.substring(3);
						}
					}

					// Example: "0b101" becomes "0B101", then radix 2 and arg "101", which is 5.
					if (arg.charAt(0) != '-' && arg.length() > 2)
					{
						if (arg.substring(0,2).equals("0B"))
						{
							radix = 2;
							arg = arg.substring(2);
						}
						else if (arg.substring(0,2).equals("0X"))
						{
							radix = 16;
							arg = arg.substring(2);
						}
					}

					BigInteger c = null;
					try {c = new BigInteger(arg, radix);}
					catch (NumberFormatException ex) {bladKompil (l, bl, "błędnie zapisana liczba w argumencie");}


					if (elements[0].equals("mem"))
					{
						// A bitLength above 31 rejects values from 2^31 upward, so intValue is
						// exact for the non-negative values that pass. Negatives such as -1
						// (bitLength 0) pass this test and are rejected by the sign check after
						// it.
						if (c.bitLength() > 31)
							bladKompil (l, bl, "zbyt duży adres w argumencie");

						Integer e = c.intValue();
						if (e < 0)
							bladKompil (l, bl, "komórki nie mogą mieć ujemnych adresów");

						mapK.put(elements[1], e);
					}
					else
						mapW.put(elements[1], c);

					// Definitions emit no instruction and leave both s and n unchanged.
					continue;
				}


				// sprawdzenie czy mamy poprawną nazwę rozkazu
				Instrukcja.Rozkaz rozkaz = mapR.get(elements[0]);
				if (rozkaz == null)
					bladKompil (l, bl, "nieznany rozkaz (" + elements[0] + ")");


				// rozkaz nop nie generuje kodu
				if (rozkaz == Instrukcja.Rozkaz.nop)
				{
					// nop emits nothing and does not change s or n.
					if (elements.length > 1)
						bladKompil (l, bl, "zbędne argumenty w rozkazie nop");
				}
				else
				{
					Instrukcja.Argument arg = null;
					String elem1 = null;
					Integer i2 = null;
					BigInteger b2 = null;

					// The token count selects the addressing form: 1 token means no argument. With
					// 2 tokens, "=x" is wartosc, "^x" is wskaznik and anything else is komorka.
					// With 3 tokens, "=" or "^" stands apart, so "load = 5" equals "load =5".
					switch (elements.length)
					{
						case 1:
							arg = Instrukcja.Argument.brak;
							break;

						case 2:
							if (elements[1].startsWith ("="))
							{
								arg = Instrukcja.Argument.wartosc;
								elem1 = elements[1].substring ("=".length());
							}
							else if (elements[1].startsWith ("^"))
							{
								arg = Instrukcja.Argument.wskaznik;
								elem1 = elements[1].substring ("^".length());
							}
							else
							{
								arg = Instrukcja.Argument.komorka;
								elem1 = elements[1];
							}
							break;

						case 3:
							if (elements[1].equals("="))
								arg = Instrukcja.Argument.wartosc;
							else if (elements[1].equals("^"))
								arg = Instrukcja.Argument.wskaznik;
							else
								bladKompil (l, bl, "rozkaz posiada niewłaściwy argument");

							elem1 = elements[2];
							break;

						default:
							bladKompil (l, bl, "rozkaz posiada zbyt dużo argumentów");
							break;
					}


					// rozkład argumentu liczbowego
					if (elem1 != null)
					{
						// elem1 is either a numeric literal, parsed here, or an identifier kept as
						// text for the linking pass.
						if (!elem1.matches ("^[-]?0[Bb][01]+$") &&
							!elem1.matches ("^[-]?[0-9]+$") &&
							!elem1.matches ("^[-]?0[Xx][0-9A-Fa-f]+$"))
						{
							if (!elem1.matches ("^\\p{Alpha}\\p{Alnum}*$"))
								bladKompil (l, bl, "rozkaz posiada niewłaściwy argument");
						}
						else
						{
							elem1 = elem1.toUpperCase();
							int radix = 10;

							// obsługa prefiksu podstawy po znaku minus
							if (elem1.charAt(0) == '-' && elem1.length() > 3)
							{
								if (elem1.substring(1,3).equals("0B"))
								{
									radix = 2;
									elem1 = '-' + elem1.substring(3);
								}
								else if (elem1.substring(1,3).equals("0X"))
								{
									radix = 16;
									elem1 = '-' + elem1.substring(3);
								}
							}

							if (elem1.charAt(0) != '-' && elem1.length() > 2)
							{
								if (elem1.substring(0,2).equals("0B"))
								{
									radix = 2;
									elem1 = elem1.substring(2);
								}
								else if (elem1.substring(0,2).equals("0X"))
								{
									radix = 16;
									elem1 = elem1.substring(2);
								}
							}


							try {b2 = new BigInteger (elem1, radix);}
							catch (NumberFormatException ex) {bladKompil (l, bl, "niewłaściwa liczba w argumencie");}


							// For every form except wartosc, the number becomes an Integer address
							// i2 and b2 is cleared. The code below then picks the Instrukcja
							// constructor by which of i2 and b2 is non-null.
							if (arg != Instrukcja.Argument.wartosc)
							{
								if (b2.bitLength() > 31)
									bladKompil (l, bl, "zbyt duży adres w argumencie");
	
								i2 = b2.intValue();
								b2 = null;
	
								if (i2 < 0)
									bladKompil (l, bl, "komórki nie mogą mieć ujemnych adresów");
							}
						}
					}

						
					// stworzenie nowego rozkazu
					switch (rozkaz)
					{
						case halt: case inc: case dec: case neg:
							// These four instructions accept no argument at all.
							if (arg != Instrukcja.Argument.brak)
								bladKompil (l, bl, "zbędne argunety w rozkazie " + rozkaz);

							rozk.add (new Instrukcja(rozkaz));
							break;

						case jump: case jzero: case jgtz: case jltz: case jnez: case jgez: case jlez:
							// A jump needs a plain identifier, and numeric targets are rejected.
							// It is stored as etykieta with the name, which is resolved to an
							// index while linking.
							if (arg != Instrukcja.Argument.komorka || i2 != null)
								bladKompil (l, bl, "niewłaściwa etykieta w rozkazie " + rozkaz);

							rozk.add (new Instrukcja(rozkaz, Instrukcja.Argument.etykieta, elem1));
							break;

						case read: case store:
							// read and store reject immediate values because they must name a
							// cell.
							if (arg == Instrukcja.Argument.wartosc)
								bladKompil (l, bl, "wymaga się aby argument był adresem komórki w rozkazie " + rozkaz);

							if (i2 == null)
								rozk.add (new Instrukcja(rozkaz, arg, elem1));
							else
								rozk.add (new Instrukcja(rozkaz, arg, i2));
							break;

						case write: case load: case add: case sub: case mul: case div: case mod:
							// Immediate values keep their full BigInteger; cell and pointer forms
							// use the int address. Either one is replaced by the name when the
							// argument was an identifier.
							if (arg == Instrukcja.Argument.wartosc)
							{
								if (b2 == null)
									rozk.add (new Instrukcja(rozkaz, arg, elem1));
								else
									rozk.add (new Instrukcja(rozkaz, arg, b2));
							}
							else
							{
								if (i2 == null)
									rozk.add (new Instrukcja(rozkaz, arg, elem1));
								else
									rozk.add (new Instrukcja(rozkaz, arg, i2));
							}
							break;

						case nop:
							break;
					}


					// potwierdzenie rozkazu
					s = Stan.rozkaz;
					n++;
				}
			}

			// dopisanie rozkazu halt na koniec programu
			if (s != Stan.rozkaz)
			{
				rozk.add (new Instrukcja(Instrukcja.Rozkaz.halt));
			}
			else
			{
				if (rozk.lastElement().podajRozkaz() != Instrukcja.Rozkaz.halt)
					rozk.add (new Instrukcja(Instrukcja.Rozkaz.halt));
			}


			// linkowanie tablic
			bl.println ("\n==== linkowanie ====\n");

			bl.println ("definicje komórek pamięci:");
			for (String temp : mapK.keySet())
				bl.printf ("    %s: %s\n", temp, mapK.get(temp).toString());

			bl.println ("definicje wartości:");
			for (String temp : mapW.keySet())
				bl.printf ("    %s: %s\n", temp, mapW.get(temp).toString());

			bl.println ("definicje etykiet:");
			for (String temp : mapE.keySet())
				bl.printf ("    %s: %x\n", temp, mapE.get(temp));

			bl.println ("program:");

			// zamiana nazw symbolicznych na adresy i wartości
			for (int obc = 0; obc < rozk.size(); obc++)
			{
				try
				{
					switch (rozk.elementAt(obc).podajArgument())
					{
						case etykieta:
							rozk.elementAt(obc).zmienEtykiete (obc,bl,mapE);
							break;

						case wartosc:
							rozk.elementAt(obc).zmienWartosc (obc,bl,mapW,mapK);
							break;

						case komorka:
						case wskaznik:
							rozk.elementAt(obc).zmienAdres (obc,bl,mapK);
							break;
					}
				}
				catch (NumberFormatException ex)
				{
					// A NumberFormatException from resolution is reported against the instruction
					// index.
					bladLink (obc, bl, ex.getMessage());
				}
				finally
				{
					bl.println (rozk.elementAt(obc).toString(obc));
				}
			}

		}
		catch (Exception ex)
		{
			// Any other exception in compilation or linking prints its stack trace and then exits.
			ex.printStackTrace (bl);
			bladKryt (bl, "błąd we/wy");			
		}


		// zapis do pliku
		try
		{
			bl.println ("\n==== zapis do pliku ====\n");

			// The whole Vector is written as one object, which is what ram.java reads back with a
			// single readObject.
			bz.writeObject (rozk);

			bl.printf ("zapis kodu wynikowego do pliku: %s\n", fz.toString());
		}
		catch (IOException ex)
		{
			bladKryt(bl, "nie udało się zapisać pliku " + fz);
		}
		// zamknij mi strumienie
		finally
		{
			try {bz.close(); bw.close(); } catch (IOException e){}
		}

		bl.println ("\n==== sukces ====\n");
	}
}
