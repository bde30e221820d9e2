/*
 * Runs a RAM-machine program that was compiled to a ".ramcode" file. It reads one serialized
 * Vector of Instrukcja from that file through a deserialization filter, builds a MaszynaRAM from
 * it, then calls kolejneRozkazy with readers and writers over standard input, output and error.
 * Loading must finish before execution starts. All diagnostics go to standard error, and any
 * failure during loading or running ends the process through bladKryt or bladWyk with exit status
 * 1.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class ram
{
	/**
	* Bufor na odczyt z klawiatury.
	*/
	private static BufferedReader we = new BufferedReader (new InputStreamReader(System.in));

	/**
	* Bufor do standardowego wyprowadzania danych.
	*/
	private static PrintWriter wy = new PrintWriter(new OutputStreamWriter(System.out), true);

	/**
	* Strumień do wypisywania komunikatów o błędach.
	*/
	private static PrintWriter bl = new PrintWriter(new OutputStreamWriter(System.err), true);

	/**
	* Sygnalizuje błąd podczas wykonywania programu.
	* Bezwarunkowo kończy działanie interpretera.
	*/
	private static void bladWyk (PrintWriter bl, String str)
	{
		bl.println("Błąd podczas wykonania: " + str );
		// System.exit does not return, so callers never continue past a call to this method; the
		// same holds for bladKryt below.
		System.exit(1);
	}


	/**
	* Informuje o błędzie krytycznym.
	* Bezwarunkowo kończy działanie interpretera.
	*/
	private static void bladKryt (PrintWriter bl, String str)
	{
		bl.println("Błąd krytyczny: " + str );
		System.exit(1);
	}


	/**
	* Program rozruchowy interpretera.
	*/
	public static void main(String[] args)
	{
		// wypisuje pomoc
		// i kończy działanie
		if (args.length == 0)
		{			
			bl.println ("    Interpreter należy uruchomić podając jako argument");
			bl.println ("    nazwę pliku wynikowego z programem dla maszyny RAM.");
			bl.println ("    Zakłada się, że programy wynikowe mają rozszerzenie \".ramcode\".");
			bl.println ("    Jeśli program uda się poprawnie wczytać,");
			bl.println ("    to zostanie on uruchomiony z wykorzystaniem standardowego we/wy,");
			bl.println ("    a w przypadku błędu zostanie przekazana do systemu wartość 0.");
			System.exit(1);
		}
		else if (args.length > 1)
		{
			bl.println ("    Interpreter można uruchomić podając tylko jeden argument,");
			bl.println ("    którym jest nazwa pliku z programem wynikowym dla maszyny RAM.");
			System.exit(1);
		}

		bl.println ("RAM Machine - interpreter (c) by Jan Kowalski, October 2008, ver.1.1\n");


		File fw = null;
		ObjectInputStream bw = null;

		MaszynaRAM maszyna = null;
		try
		{
			bl.println ("\n==== wczytanie programu ====\n");

			String n = args[0];
			// The extension is appended only when missing, so "prog" and "prog.ramcode" open the
			// same file.
			if (!n.endsWith(".ramcode"))
				n = n + ".ramcode";

			fw = new File(n);

			bl.printf ("odczyt skompilowanego programu z pliku: %s\n", fw.toString() );

			// isFile also rejects directories and missing paths before any stream is opened.
			if (fw.isFile() == false)
				bladKryt (bl, "nie znaleziono pliku ze skompilowanym programem " + fw);

			bw = new ObjectInputStream ( new FileInputStream (fw) );
			// The filter admits Vector, classes whose names start with Instrukcja (nested ones
			// included), BigInteger and java.lang types, and the trailing "!*" rejects everything
			// else. A rejected class makes readObject throw InvalidClassException, which is an
			// IOException, so it lands in the first catch below. The filter must be set before
			// readObject to take effect.
			bw.setObjectInputFilter (ObjectInputFilter.Config.createFilter (
				"java.util.Vector;Instrukcja*;java.math.BigInteger;java.lang.*;!*"));

			Object obj = bw.readObject();

			// Only the outer type is checked here; the cast below is unchecked, so element types
			// are not verified at this point.
			if (obj == null || obj instanceof Vector == false)
				bladKryt (bl, "nie udało się odczytać programu z pliku " + fw);

			@SuppressWarnings (value = { "unchecked" })
			Vector<Instrukcja> program = (Vector) obj;

			// An IllegalStateException raised while the machine is built is reported by the catch
			// below as errors in the program's code, with its message.
			maszyna = new MaszynaRAM (program);
		}
		catch (IOException ex)
		{
			bladKryt (bl, "nie udało się otworzyć/odczytać pliku " + fw);
		}
		catch (ClassCastException ex)
		{
			bladKryt (bl, "nie udało się rzutować vektora instrukcji");
		}
		catch (ClassNotFoundException ex)
		{
			bladKryt (bl, "nie udało się otworzyć/odczytać pliku " + fw);
		}
		catch (IllegalStateException ex)
		{
			bladKryt (bl, "Program " + fw + " zawiera błędy w kodzie:\n    " + ex.getMessage());
		}
		finally
		{
			try {bw.close();} catch (IOException e){}
		}

		// wykonanie kolejnych rozkazów
		// tu następuje przechwycenie wyjątków związanych z wykonaniem
		try
		{
			bl.println ("\n==== wykonanie ====\n");
			// The reader wraps standard input, and the output writer flushes automatically. Any
			// Exception escaping the run is turned into one bladWyk message carrying the
			// exception's message.
			maszyna.kolejneRozkazy(we, wy, bl);
		}
		catch (Exception ex)
		{
			bladWyk (bl, "W programie " + fw + " powstał błąd podczas działania:\n    " + ex.getMessage());
		}

		bl.println ("\n==== koniec ====\n");
	}
}
