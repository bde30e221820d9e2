/*
 * Exercises MaszynaRAM the way a caller does: the constructor takes a vector of Instrukcja objects
 * and validates it, kolejnyRozkaz runs one instruction, kolejneRozkazy runs until halt,
 * zatrzymajMaszyne stops and wystartujMaszyne resets. The first test checks that a stop blocks
 * steps until a restart, which clears the counter and memory; the second checks each constructor
 * rejection by its message.
 */
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Drives MaszynaRAM as a caller does, with a program built from Instrukcja objects. */
class MaszynaRAMTest
{
    /**
     * Wraps the arguments in the Vector the constructor takes; no arguments give an empty program,
     * and a null argument stays in place as a gap.
     */
    static Vector<Instrukcja> program(Instrukcja... instrukcje)
    {
        return new Vector<>(Arrays.asList(instrukcje));
    }

    static final Instrukcja HALT = new Instrukcja(Instrukcja.Rozkaz.halt);

    @Test
    void krokZatrzymanieRestartIWykonanieDoHalt()
    {
        MaszynaRAM m = new MaszynaRAM(program(
            new Instrukcja(Instrukcja.Rozkaz.load, Instrukcja.Argument.wartosc, BigInteger.valueOf(5)),
            new Instrukcja(Instrukcja.Rozkaz.store, Instrukcja.Argument.komorka, 1),
            new Instrukcja(Instrukcja.Rozkaz.add, Instrukcja.Argument.komorka, 1),
            new Instrukcja(Instrukcja.Rozkaz.write, Instrukcja.Argument.komorka, 0),
            HALT));
        BufferedReader in = new BufferedReader(new StringReader(""));
        StringWriter wynik = new StringWriter();
        PrintWriter out = new PrintWriter(wynik, true);

        m.kolejnyRozkaz(in, out, null);
        assertEquals(1, m.licznikRozkazow());
        m.kolejnyRozkaz(in, out, null);
        m.zatrzymajMaszyne();
        assertFalse(m.maszynaGotowa());
        assertThrows(IllegalStateException.class, () -> m.kolejnyRozkaz(in, out, null));
        assertEquals(2, m.licznikRozkazow());

        m.wystartujMaszyne();
        assertTrue(m.maszynaGotowa());
        assertEquals(0, m.licznikRozkazow());
        // After the restart only cell 0 is set, to zero, so the 5 stored in cell 1 before the stop
        // is gone.
        assertEquals(Map.of(0, BigInteger.ZERO), m.pamiec);

        m.kolejneRozkazy(in, out, null);
        assertFalse(m.maszynaGotowa());
        // Four instructions are counted (load, store, add, write), and write prints 5 plus the 5
        // in cell 1, giving 10.
        assertEquals(4, m.licznikRozkazow());
        assertEquals("10", wynik.toString().trim());
    }

    @Test
    void konstruktorOdrzucaNiepoprawneProgramy()
    {
        // Target 2 lies past the end of a two-instruction program but inside a three-instruction
        // one, as the last assertion shows.
        Instrukcja skok = new Instrukcja(Instrukcja.Rozkaz.jump, Instrukcja.Argument.etykieta, 2);
        Map<String, Vector<Instrukcja>> przypadki = Map.of(
            "program nie zawiera żadnej instrukcji", program(),
            "program nie zawiera instrukcji na pozycji 1", program(HALT, null, HALT),
            "program zawiera na pozycji 0 instrukcję symboliczn",
                program(new Instrukcja(Instrukcja.Rozkaz.jump, Instrukcja.Argument.etykieta, "koniec"), HALT),
            "program zawiera na pozycji 0 instrukcję skoku poza obszar programu", program(skok, HALT),
            "program nie kończy się instrukcją halt", program(HALT, new Instrukcja(Instrukcja.Rozkaz.inc)));
        przypadki.forEach((komunikat, p) -> {
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> new MaszynaRAM(p));
            // Only the start of the message is compared, so each key only needs to be a prefix of
            // it.
            assertTrue(e.getMessage().startsWith(komunikat), e.getMessage());
        });
        assertDoesNotThrow(() -> new MaszynaRAM(program(skok, HALT, HALT)));
    }
}
