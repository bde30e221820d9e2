/*
 * Tests the ramc compiler and the ram interpreter end to end, starting each as a separate java
 * process in a temporary folder. uruchom builds the command, feeds standard input and collects the
 * exit status and both output streams. kompiluj writes prog.ram and compiles it to prog.ramcode,
 * which later ram runs read. zawodzi and bladWykonania check how failures are reported: status 1
 * and a message on standard error.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs ramc and ram as a user does: a child java process on the built classes, in a temporary
 * folder, with standard input given here and exit status, output and error read back.
 */
class ProgramyTest
{
    /**
     * Covers mem cell names, val constants in decimal and 0b form, labels, ^ pointer arguments and
     * mod with negative operands; it has no closing halt, yet the listing puts halt at X000019,
     * after the last write at instruction 24.
     */
    static final String PROGRAM = String.join("\n",
        "; test",
        "mem n 11",
        "mem p 12",
        "mem x 15",
        "val krok 3",
        "val minus -0b1",
        "val jeden 0b1",
        "        load =x        ; adres x",
        "        store p",
        "        read ^p        ; do x przez wskaźnik",
        "        write ^p",
        "        load x",
        "        add ^p",
        "        store x",
        "        write x",
        "        read n",
        "petla:  load n",
        "        jlez koniec",
        "        write n",
        "        sub =krok",
        "        store n",
        "        jump petla",
        "koniec: load =-7",
        "        mod =2",
        "        write 0",
        "        load =7",
        "        mod =-2",
        "        add =minus",
        "        add =-0b1",
        "        add =0b1",
        "        add =jeden",
        "        write 0",
        "");

    @TempDir
    Path katalog;

    record Wynik(int status, String out, String err) {}

    Wynik uruchom(String klasa, String wejscie, String... argumenty) throws Exception
    {
        // The class path is the location holding the compiled ramc class, so the child runs the
        // same build as this test.
        String klasy = new File(ramc.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List<String> polecenie = new ArrayList<>(List.of(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Dfile.encoding=UTF-8", "-cp", klasy, klasa));
        polecenie.addAll(List.of(argumenty));
        File out = katalog.resolve("out.txt").toFile(), err = katalog.resolve("err.txt").toFile();
        Process proces = new ProcessBuilder(polecenie).directory(katalog.toFile())
            .redirectOutput(out).redirectError(err).start();
        // Closing the stream after writing ends the child's input, which the test of a read with
        // no data left relies on.
        try (var we = proces.getOutputStream())
        {
            we.write(wejscie.getBytes(StandardCharsets.UTF_8));
        }
        int status = proces.waitFor();
        return new Wynik(status, Files.readString(out.toPath()), Files.readString(err.toPath()));
    }

    Wynik kompiluj(String zrodlo) throws Exception
    {
        Files.writeString(katalog.resolve("prog.ram"), zrodlo);
        return uruchom("ramc", "", "prog.ram");
    }

    static void zawodzi(Wynik w, String komunikat)
    {
        assertEquals(1, w.status());
        assertTrue(w.err().contains(komunikat), w.err());
    }

    void bladWykonania(String zrodlo, String wejscie, String komunikat) throws Exception
    {
        assertEquals(0, kompiluj(zrodlo).status());
        Wynik w = uruchom("ram", wejscie, "prog");
        zawodzi(w, komunikat);
        assertTrue(w.err().contains("Błąd podczas wykonania"), w.err());
    }

    @Test
    void ramcKompilujeIWypisujeNazwyZamienioneNaAdresy() throws Exception
    {
        Wynik w = kompiluj(PROGRAM);
        assertEquals(0, w.status(), w.err());
        assertTrue(Files.size(katalog.resolve("prog.ramcode")) > 0);
        // Addresses are hex instruction indexes: petla is 9 and koniec is 15 (X00000f). Names
        // become their declared cells or values, so x is 15, p is 12 and krok is 3.
        for (String linia : List.of("X000000:   load =15", "X000001:  store 12", "X000003:  write ^12",
                "X00000c:    sub =3", "X00000a:   jlez X00000f", "X00000e:   jump X000009", "X000019:   halt"))
            assertTrue(w.err().contains(linia), linia + " w\n" + w.err());
    }

    @Test
    void ramWykonujeSkompilowanyProgram() throws Exception
    {
        assertEquals(0, kompiluj(PROGRAM).status());
        // Doubling Long.MAX_VALUE gives 18446744073709551614, so values go past 64 bits. The
        // expected output shows that the empty line is skipped and the spaces around 7 are
        // accepted. The loop prints 7, 4 and 1 and exits at -2; -7 mod 2 gives -1; 7 mod -2 plus
        // -1, -1, 1 and 1 gives 1.
        Wynik w = uruchom("ram", "9223372036854775807\n\n 7 \n", "prog.ramcode");
        assertEquals(0, w.status(), w.err());
        assertEquals(List.of("9223372036854775807", "18446744073709551614", "7", "4", "1", "-1", "1"), w.out().lines().toList());
        // The read prompt goes to standard error, so standard output holds only the written
        // values.
        assertTrue(w.err().contains("liczba calkowita w postaci dziesietnej > "));
    }

    @Test
    void ramcZglaszaBledyArgumentowPlikowKompilacjiILinkowania() throws Exception
    {
        zawodzi(uruchom("ramc", ""), "Kompilator należy uruchomić podając jako argument");
        zawodzi(uruchom("ramc", "", "a.ram", "b.ram"), "Kompilator można uruchomić podając tylko jeden argument");
        zawodzi(uruchom("ramc", "", "brak.ram"), "Błąd krytyczny: nie znaleziono pliku źródłowego brak.ram");

        // Line numbers count blank and comment lines too.
        zawodzi(kompiluj("load =1\n\nskocz etyk\n"), "Błąd podczas kompilacji (linia 3): nieznany rozkaz (skocz)");
        zawodzi(kompiluj("; komentarz\nadd: load =1\n"), "Błąd podczas kompilacji (linia 2): etykieta jest słowem zastrzeżonym");
        // mem after an instruction is reported as an unknown command, so declarations must come
        // first.
        zawodzi(kompiluj("mem a 1\nload =1\nmem b 2\n"), "Błąd podczas kompilacji (linia 3): nieznany rozkaz (mem)");
        // Linking errors give the instruction index, not the source line.
        zawodzi(kompiluj("load =1\njump nigdzie\n"), "Błąd podczas linkowania (rozkaz 1): odwołanie do niezadeklarowanej etykiety nigdzie");
        zawodzi(kompiluj("store brak\n"), "Błąd podczas linkowania (rozkaz 0): nie znaleziono adresu komórki brak");
    }

    @Test
    void ramZglaszaBledyPlikowIWykonania() throws Exception
    {
        zawodzi(uruchom("ram", "", "brak"), "Błąd krytyczny: nie znaleziono pliku ze skompilowanym programem brak.ramcode");

        // A serialized vector that holds a Date and no instructions fails to load, just as a
        // missing file does.
        try (ObjectOutputStream plik = new ObjectOutputStream(Files.newOutputStream(katalog.resolve("obcy.ramcode"))))
        {
            plik.writeObject(new Vector<>(List.of(new Date())));
        }
        zawodzi(uruchom("ram", "", "obcy"), "Błąd krytyczny: nie udało się otworzyć/odczytać pliku obcy.ramcode");

        bladWykonania("write 5\n", "", "niezainicjalizowana komórka w argumencie instrukcji write (instrukcja 0 w programie)");
        bladWykonania("load =7\ndiv =0\n", "", "dzielenie przez 0 w instrukcji div (instrukcja 1 w programie)");
        bladWykonania("read 1\n", "siedem\n", "wczytano błędne dane ze strumienia wejściowego instrukcją read (instrukcja 0 w programie)");
        // Only one number is given, so the second read finds the input closed.
        bladWykonania("read 1\nread 2\n", "1\n", "nie wczytano danych ze strumienia wejściowego instrukcją read (instrukcja 1 w programie)");
    }
}
