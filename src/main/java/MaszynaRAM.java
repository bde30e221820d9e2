import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Ta klasa jest symulatorem maszyny RAM. Skonstruuj obiekt tej klasy podając obiekt Vector<Instrukcja>
 * z instrukcjami programu, który ma być wykonany. Po utworzeniu obiektu maszyna jest uruchomiona.
 * Metoda wystartujMaszyne() uruchamia maszynę od nowa: czyści zawartość pamięci komórek i ustawia
 * wartość licznika rozkazów na 0 (to jest program zacznie wykonywać się od pierwszej instrukcji).
 * Metoda zatrzymajMaszyne() zatrzymuje maszynę, metoda maszynaGotowa() zwraca true, jeśli maszyna jest
 * uruchomiona albo false jeśli jest zatrzymana.
 * Maszyna wykonuje instrukcje programu jedna po drugiej. Za pomocą metody kolejnyRozkaz() można wykonać
 * kolejną instrukcję. Metoda kolejneRozkazy() w pętli wykonuje kolejne instrukcje, aż maszyna zakończy swoje
 * działanie (to jest aż maszyna zostanie zatrzymana). Metoda licznikRozkazow() zwraca numer pozycji
 * [0...liczba instrukcji -1] kolejnej instrukcji do wykonania. Program nie może zawierać instrukcji
 * symbolicznych, to znaczy instrukcji, w których nie wskazano adresu albo wartości.
 */
class MaszynaRAM
{
    /**
     * TreeMap przechowuje zawartość pamięci komórek RAM. Kluczem jest adres komórki, wartością zawartość komórki.
     * Komórka zerowa jest akumulatorem. Jeśli komórka o zadanym adresie ma wartość null, to oznacza, że nie została
     * zainicjalizowana.
     */
    TreeMap<Integer,BigInteger> pamiec = new TreeMap<Integer,BigInteger>();
    /** Wektor zawiera program - pozycja 0 zawiera pierwsza instrukcję programu, pozycja liczba instrukcji
     * programu-1 zawiera ostatnia instrukcję.
     */
    Vector<Instrukcja> program;
    /** Jeśli gotowa jest false, to maszyna jest zatrzymana. */
    boolean gotowa;
    /** licznik zawiera numer pozycji kolejnej instrukcji do wykonania. */
    int licznik;

    /**
     * Tworzy maszynę RAM z zadanym programem; po utworzeniu maszyna jest uruchomiona.
     * Przekazywany program musi spełniać następujące warunki:
     * (1) nie może być null - w przeciwnym razie wyrzucany jest NullPointerException;
     * (2) musi zawierać co najmniej 1 instrukcję;
     * (3) na każdej pozycji musi być obiekt-instrukcja, tzn. nie może być null-i
     *     nie może być obiektów, które nie są Instrukcją;
     * (4) instrukcje nie mogą być symboliczne - adresy oraz liczby (wartości) muszą być ustalone;
     * (5) adres w instrukcji skoku musi być mniejszy od liczby instrukcji programu;
     * (6) ostatnia instrukcja programu musi być rozkazem halt.
     * Jeśli nie będzie spełniony którykolwiek z warunków (2)-(6), to konstruktor wyrzuca wyjątek
     * IllegalStateException z opisem rodzaju błędu.
     */
    public MaszynaRAM(Vector<Instrukcja> program) throws NullPointerException, IllegalStateException
    {
        if(program==null) throw new NullPointerException();
        if(program.size()==0) throw new IllegalStateException("program nie zawiera żadnej instrukcji");
        for(int i=0; i<program.size(); i++)
        {
            Object o = program.get(i);
            // A raw or unchecked Vector can hold null or another type despite its generic
            // parameter, so each position is tested before the cast. The first faulty index is
            // reported.
            if(o==null || !(o instanceof Instrukcja)) throw new IllegalStateException("program nie zawiera instrukcji na pozycji "+i);
            Instrukcja instrukcja = (Instrukcja)o;
            if(instrukcja.sprawdzParametr()!=null) throw new IllegalStateException("program zawiera na pozycji "+i+" instrukcję symbolicznš");
            if((instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jump ||
               instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jzero || instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jgtz ||
              instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jltz || instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jnez ||
             instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jgez || instrukcja.podajRozkaz()==Instrukcja.Rozkaz.jlez) &&
            instrukcja.podajAdres()>=program.size()) throw new IllegalStateException("program zawiera na pozycji "+i+" instrukcję skoku poza obszar programu");
        }
        // size() is at least 1 here, so lastElement() cannot throw. With halt last and every jump
        // target below size(), licznik can only reach indices inside the program: plain
        // instructions add 1, and the last one stops instead.
        if(program.lastElement().podajRozkaz()!=Instrukcja.Rozkaz.halt) throw new IllegalStateException("program nie kończy się instrukcją halt");
        this.program = program;
        // licznik is not set here; as an int field it starts at 0, the first instruction.
        gotowa = true;
        pamiec.put(0, BigInteger.ZERO); // ustawienie w akumulatorze (komórka zerowa z obszaru pamięci RAM) wartości początkowej
    }

    /*
     * Metoda wystartujMaszyne() uruchamia maszynę od początku: ustawia licznik rozkazów na pozycję pierwszej
     * instrukcji (czyli 0), czyści pamięć komórek i ustawia wartość początkową akumulatora.
     */
    public void wystartujMaszyne()
    {
        // Only this method and the constructor set gotowa to true. A machine stopped by halt or
        // zatrzymajMaszyne() can therefore continue only from a fresh start with cleared memory.
        gotowa = true;
        licznik = 0;
        pamiec.clear();
        pamiec.put(0, BigInteger.ZERO); // ustawienie w akumulatorze (komórka zerowa z obszaru pamięci RAM) wartości początkowej
    }

    /**
     * Metoda zatrzymajMaszyne() zatrzymuje maszynę; pamięć i licznik rozkazów pozostają bez zmian.
     */
    public void zatrzymajMaszyne()
    {
        gotowa = false;
    }

    public boolean maszynaGotowa()
    {
        return gotowa;
    }

    public int licznikRozkazow()
    {
        return licznik;
    }

    /**
     * Metoda realizuje kolejną instrukcję z przygotowanego dla maszyny programu.
     * @param in - strumień wejściowy
     * @param devOut - strumień wyjściowy dla wyników
     * @param diagOut  - strumień wyjściowy dla informacji diagnostycznej (napisów dla użytkownika)
     * Jeśli on jest null, to nie wypiszemy odpowiednich napisów wyjaśniających działanie maszyny użytkownikowi
     * @throws IllegalStateException gdy maszyna nie jest uruchomiona albo gdy strumień wejściowy lub
     *  wyjściowy nie jest wskazany.
     * @throws RuntimeException jeśli wystąpi błąd wykonania programu, np. niezainicjalizowana komórka,
     * wskaźnik spoza zakresu albo brak lub błędne dane na wejściu
     * @throws ArithmeticException w sytuacji dzielenia przez 0
     */
    public void kolejnyRozkaz(BufferedReader in, PrintWriter devOut, PrintWriter diagOut) throws IllegalStateException, RuntimeException, ArithmeticException
    {
        // Every error below is thrown before licznik or any memory cell changes. After an
        // exception the machine is still running at the failing instruction, and a second call
        // runs that instruction again. A read that failed to parse has already consumed its input
        // line.
        if(!gotowa) throw new IllegalStateException("maszyna RAM jest wyłączona");
        if(in==null || devOut==null) throw new IllegalStateException("nie wskazano strumieni we/wy");
        Instrukcja instrukcja = program.get(licznik);
        // The constructor already rejects symbolic instructions. The test is repeated on every
        // step because program holds the caller's Vector itself, not a copy, so later changes made
        // through that reference are seen here.
        if(instrukcja.sprawdzParametr()!=null) throw new RuntimeException("nie uzupełniono adresu/wartości w instrukcji "+instrukcja.podajRozkaz()+" (instrukcja "+licznik+" w programie)");
        // The constructor and wystartujMaszyne() always put a value in cell 0 before any step. The
        // accumulator is read once, before the switch, and store writes this value while the
        // arithmetic cases build on it.
        BigInteger akumulator = pamiec.get(0);
        BigInteger pomL = null;
        Integer pom = null;
        switch(instrukcja.podajRozkaz())
        {
            case halt:
                // halt does not advance licznik, so licznikRozkazow() still points at the halt.
                // Any further call throws IllegalStateException until wystartujMaszyne() is
                // called.
                gotowa = false;
                break;
            case nop:
                licznik++;
                break;
            case jump:
                // The jump target is checked again for the same reason as the symbolic test above.
                // The constructor's check only covers the program as it was then.
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jump (instrukcja "+licznik+" w programie)");
                licznik = instrukcja.podajAdres(); // w realizacji skoku do wskazanego adresu nie uwzględniamy argumentów,
                break;                    // zatem typ argumentu nie jest rozpatrywany w instrukcjach skoków
            case jzero:
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jzero (instrukcja "+licznik+" w programie)");
                if(akumulator.compareTo(BigInteger.ZERO)==0) licznik = instrukcja.podajAdres();
                else licznik++;
                break;
            case jgtz:
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jgtz (instrukcja "+licznik+" w programie)");
                if(akumulator.compareTo(BigInteger.ZERO)>0) licznik = instrukcja.podajAdres();
                else licznik++;
                break;
            case jltz:
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jltz (instrukcja "+licznik+" w programie)");
                if(akumulator.compareTo(BigInteger.ZERO)<0) licznik = instrukcja.podajAdres();
                else licznik++;
                break;
            case jnez:
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jnez (instrukcja "+licznik+" w programie)");
                if(akumulator.compareTo(BigInteger.ZERO)!=0) licznik = instrukcja.podajAdres();
                else licznik++;
                break;
            case jgez:
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jgez (instrukcja "+licznik+" w programie)");
                if(akumulator.compareTo(BigInteger.ZERO)>=0) licznik = instrukcja.podajAdres();
                else licznik++;
                break;
            case jlez:
                if(instrukcja.podajAdres()>=program.size()) throw new RuntimeException("skok poza program w instrukcji jlez (instrukcja "+licznik+" w programie)");
                if(akumulator.compareTo(BigInteger.ZERO)<=0) licznik = instrukcja.podajAdres();
                else licznik++;
                break;
            case read:
                if(diagOut!=null) // zachęta dla użytkownika tylko wtedy, gdy wskazano strumień diagnostyczny
                {
                    diagOut.print("liczba calkowita w postaci dziesietnej > ");
                    // The flush makes the prompt appear before readLine() blocks waiting for
                    // input.
                    diagOut.flush();
                }
                // The target cell is worked out before any input is read, so a bad pointer fails
                // without consuming a line. komorka uses the address directly; wskaznik uses the
                // value held in the cell at that address.
                switch(instrukcja.podajArgument())
                {
                    case komorka: pom = instrukcja.podajAdres(); break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji read (instrukcja "+licznik+" w programie)");
                        // A pointer must fit in a non-negative int before intValue() turns it into
                        // an address. 2147483647 has bitLength 31 and passes, while 2147483648 has
                        // bitLength 32 and is rejected, as is any negative value. So intValue()
                        // never wraps, and the same rule is applied wherever a wskaznik argument
                        // is read.
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji read (instrukcja "+licznik+" w programie)");
                        pom = pomL.intValue();
                        break;
                }
                try
                {
                    String napis = in.readLine();
                    // Empty and whitespace-only lines are skipped. The first other line, trimmed,
                    // must be a whole decimal integer, possibly signed, or BigInteger throws
                    // NumberFormatException. End of stream before such a line is an error.
                    while(napis!=null)
                    {
                        napis = napis.trim();
                        if(!napis.equals("")) break;
                        else napis = in.readLine();
                    }
                    if(napis==null) throw new RuntimeException("nie wczytano danych ze strumienia wejściowego instrukcją read (instrukcja "+licznik+" w programie)");
                    pomL = new BigInteger(napis);
                }
                catch(IOException e)  // readLine()
                {
                    throw new RuntimeException("błąd podczas czytania danych ze strumienia wejściowego instrukcją read (instrukcja "+licznik+" w programie)");
                }
                catch(NumberFormatException e) // BigInteger
                {
                    throw new RuntimeException("wczytano błędne dane ze strumienia wejściowego instrukcją read (instrukcja "+licznik+" w programie)");
                }
                // Reading into cell 0 replaces the accumulator.
                pamiec.put(pom,pomL); // w razie błędu należy przerywać a nie zapisywać czegoś bez sensu, zatem próba zapisu następuje w tym miejscu
                licznik++;
                break;
            case store:
                switch(instrukcja.podajArgument())
                {
                    case komorka: pom = instrukcja.podajAdres(); break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji store (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji store (instrukcja "+licznik+" w programie)");
                        pom = pomL.intValue();
                        break;
                }
                pamiec.put(pom,akumulator);
                licznik++;
                break;
            case write:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji write (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        // A pointer is dereferenced twice: if cell 5 holds 9 and cell 9 holds 42,
                        // write with pointer 5 prints 42. Both the pointer cell and the cell it
                        // names must be initialized.
                        BigInteger pomL2 = pamiec.get(instrukcja.podajAdres());
                        if(pomL2==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji write (instrukcja "+licznik+" w programie)");
                        if(pomL2.bitLength()>31 || pomL2.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji write (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL2.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji write (instrukcja "+licznik+" w programie)");
                        break;
                    // wartosc prints the instruction's own number and reads no memory.
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                // println writes the decimal form of the BigInteger, one value per line.
                devOut.println(pomL);
                licznik++;
                break;
            case load:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji load (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji load (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji load (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji load (instrukcja "+licznik+" w programie)");
                        break;
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                // The previous accumulator value is discarded; only cell 0 changes.
                pamiec.put(0, pomL);
                licznik++;
                break;
            case add:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji add (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji add (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji add (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji add (instrukcja "+licznik+" w programie)");
                        break;
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                // BigInteger arithmetic has no overflow, so add, sub, mul, inc and dec never wrap,
                // however large the accumulator grows.
                pamiec.put(0,akumulator.add(pomL));
                licznik++;
                break;
            case sub:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji sub (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji sub (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji sub (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji sub (instrukcja "+licznik+" w programie)");
                        break;
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                pamiec.put(0,akumulator.subtract(pomL));
                licznik++;
                break;
            case mul:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji mul (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji mul (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji mul (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji mul (instrukcja "+licznik+" w programie)");
                        break;
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                pamiec.put(0,akumulator.multiply(pomL));
                licznik++;
                break;
            case div:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji div (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji div (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji div (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji div (instrukcja "+licznik+" w programie)");
                        break;
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                // Testing for zero here gives an ArithmeticException whose message names the
                // instruction, instead of the bare one BigInteger would throw.
                if(pomL.compareTo(BigInteger.ZERO)==0) throw new ArithmeticException("dzielenie przez 0 w instrukcji div (instrukcja "+licznik+" w programie)");
                // BigInteger.divide truncates toward zero, for example -7 div 2 gives -3. mod takes
                // the matching remainder, so q*b + r equals the accumulator.
                pamiec.put(0,akumulator.divide(pomL));
                licznik++;
                break;
            case mod:
                switch(instrukcja.podajArgument())
                {
                    case komorka:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka w argumencie instrukcji mod (instrukcja "+licznik+" w programie)");
                        break;
                    case wskaznik:
                        pomL = pamiec.get(instrukcja.podajAdres());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowany wskaźnik w argumencie instrukcji mod (instrukcja "+licznik+" w programie)");
                        if(pomL.bitLength()>31 || pomL.compareTo(BigInteger.ZERO)<0) throw new RuntimeException("wskaźnik spoza dopuszczalnego zakresu w argumencie instrukcji mod (instrukcja "+licznik+" w programie)");
                        pomL = pamiec.get(pomL.intValue());
                        if(pomL==null) throw new RuntimeException("niezainicjalizowana komórka wskazana przez argument instrukcji mod (instrukcja "+licznik+" w programie)");
                        break;
                    case wartosc: pomL = instrukcja.podajLiczbe(); break;
                }
                if(pomL.compareTo(BigInteger.ZERO)==0) throw new ArithmeticException("dzielenie przez 0 w instrukcji mod (instrukcja "+licznik+" w programie)");
                // BigInteger.remainder takes the sign of the accumulator, for example -7 mod 3
                // gives -1 and 7 mod -3 gives 1.
                pamiec.put(0,akumulator.remainder(pomL));
                licznik++;
                break;
            case inc:
                pamiec.put(0,akumulator.add(BigInteger.ONE));
                licznik++;
                break;
            case dec:
                pamiec.put(0,akumulator.subtract(BigInteger.ONE));
                licznik++;
                break;
            case neg:
                pamiec.put(0,akumulator.negate());
                licznik++;
        }
    }

    /**
     * Metoda wykonuje kolejne instrukcje programu, począwszy od bieżącej wartości licznika rozkazów,
     * dopóki maszyna nie zostanie zatrzymana. W razie błędu wykonanie programu jest przerywane wyjątkiem.
     * @param in - strumień wejściowy
     * @param devOut - strumień wyjściowy dla wyników
     * @param diagOut  - strumień wyjściowy dla informacji diagnostycznej (napisów dla użytkownika)
     * Jeśli on jest null, to nie wypiszemy odpowiednich napisów wyjaśniających działanie maszyny użytkownikowi
     * @throws IllegalStateException gdy strumień wejściowy lub wyjściowy nie jest wskazany.
     * @throws RuntimeException jeśli wystąpi błąd wykonania programu, np. niezainicjalizowana komórka,
     * wskaźnik spoza zakresu albo brak lub błędne dane na wejściu
     * @throws ArithmeticException w sytuacji dzielenia przez 0
     */
    public void kolejneRozkazy(BufferedReader in, PrintWriter devOut, PrintWriter diagOut) throws IllegalStateException, RuntimeException, ArithmeticException
    {
        while(gotowa) kolejnyRozkaz(in, devOut, diagOut);
    }

} // koniec klasy MaszynaRAM
