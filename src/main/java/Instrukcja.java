import java.math.BigInteger;
import java.util.TreeMap;

/**
 * Pojedyncza Instrukcja jezyka KOST.
 * 
 * Przechowuje rozkaz, rodzaj jego argumentu oraz sam argument: alfanumeryczna nazwe,
 * adres (etykiety lub komorki) albo liczbe.
 * Konstruktory rzucaja NullPointerException gdy ktorys z argumentow jest nullem,
 * oraz IllegalArgumentException gdy podane polaczenie rozkazu i argumentu jest niedozwolone.
 * 
 * @see java.io.Serializable
 */
class Instrukcja implements java.io.Serializable
{
    /**
     * Changing this value makes previously serialized instructions fail to deserialize.
     */
    public static final long serialVersionUID = 1311768467299033035L;
    /**
     * klasa typu wyliczeniowego dla KOSTU,
     * zestaw dostepnych rozkazow
     */
    enum Rozkaz
    {
        nop ,
        halt ,
        jump , jzero , jgtz , jltz , jnez , jgez , jlez ,
        write , read , load , store ,
        add , sub , mul , div ,
        inc , dec , neg ,
        mod
    };
    /**
     * klasa typu wyliczeniowego dla KOSTU,
     * rodzaje argumentow rozkazow
     */
    enum Argument
    {
        brak , etykieta , wartosc , komorka , wskaznik
    };
    /** Oznacza rodzaj Operacji */
    public final Rozkaz rozkaz;
    /** Przechowuje rodzaj opcji argumentu rozkazu */
    public final Argument argum;
    /** Alfanumeryczna nazwa etykiety, komorki lub wartosci; null po zamianie na adres lub liczbe */
    private String  param;
    /** Numeryczny adres etykiety lub komorki */
    private Integer  adres;
    /** Arbitralna liczba calkowita podana przy rozkazie*/
    private BigInteger  liczba;
    /**
     *  Symbole oznaczajace rodzaj argumentu
     *  w zapisie instrukcji jezyka KOST.
     */
    public static final String  wartosc = "=", wskaznik = "^";
    
    public Instrukcja(final Rozkaz rozkaz) throws NullPointerException, IllegalArgumentException
    {
        if (rozkaz == null)
            throw new NullPointerException();
        // Only nop, halt, inc, dec and neg take no argument. For these, param, adres and liczba
        // all stay null.
        if (rozkaz != Rozkaz.nop && rozkaz != Rozkaz.halt
            && rozkaz != Rozkaz.inc && rozkaz != Rozkaz.dec && rozkaz != Rozkaz.neg)
            throw new IllegalArgumentException();
        this.rozkaz = rozkaz;
        // With brak, both toString methods fall through to their default case and print the order
        // alone.
        this.argum = Argument.brak;
    }
    public Instrukcja(final Rozkaz rozkaz, final Argument argum, final String param) throws NullPointerException, IllegalArgumentException
    {
        if (rozkaz == null || argum == null || param == null)
            throw new NullPointerException();
        // The name must start with a letter, followed only by letters or digits. "x1" is accepted,
        // while "1x" and the empty string are rejected.
        if (!param.matches("^\\p{Alpha}\\p{Alnum}*$"))
            throw new IllegalArgumentException();
        if (argum == Argument.brak)
            throw new IllegalArgumentException();
        // Only the argumentless orders are rejected here. Whether a named argument kind suits the
        // order is not checked in this constructor.
        switch (rozkaz)
        {
            case nop:   case halt:
            case inc:   case dec:   case neg:
                throw new IllegalArgumentException();
        }
        this.rozkaz = rozkaz;
        this.argum = argum;
        this.param = param;
    }
    public Instrukcja(final Rozkaz rozkaz, final Argument argum, final Integer adres) throws NullPointerException, IllegalArgumentException
    {
        if (rozkaz == null || argum == null || adres == null)
            throw new NullPointerException();
        // Zero is a valid address; only negative values are rejected.
        if (adres < 0)
            throw new IllegalArgumentException();
        // Labels are allowed only for jumps, and cells or pointers only for memory and arithmetic
        // orders. A wartosc or brak argument is never accepted with an address.
        switch (argum)
        {
            case etykieta:
                switch (rozkaz)
                {
                    case jump:  case jzero: case jgtz:
                    case jltz:  case jnez:  case jgez:  case jlez:
                        break;
                    default:
                       throw new IllegalArgumentException(); 
                }
                break;
            case komorka:   case wskaznik:
                switch (rozkaz)
                {
                    case write:    case read:    case load:   case store:
                    case add:      case sub:     case mul:    case div:
                    case mod:
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        this.rozkaz = rozkaz;
        this.argum = argum;
        this.adres = adres;
    }
    public Instrukcja(final Rozkaz rozkaz, final Argument argum, final BigInteger liczba) throws NullPointerException, IllegalArgumentException
    {
        if (rozkaz == null || argum == null || liczba == null)
            throw new NullPointerException();
        // A literal number is allowed only as a wartosc argument. It is rejected for read and
        // store, which do not take a value.
        if (argum != Argument.wartosc)
            throw new IllegalArgumentException();
        switch (rozkaz)
        {
            case write:    case load:
            case add:      case sub:      case mul:
            case div:      case mod:
                break;
            default:
                throw new IllegalArgumentException();
        }
        this.rozkaz = rozkaz;
        this.argum = argum;
        this.liczba = liczba;
    }
    /**
     *  Metoda odtwarza Instrukcje w postaci linii kodu KOSTU.
     *  Jezeli argument ma jeszcze alfanumeryczna nazwe, to jest ona uzywana zamiast adresu lub liczby.
     *  @return ciag symboli tworzacy w calosci jedna linie kodu KOSTU
     */
    @Override
    public String toString()
    {
        // While the name is still set, it is printed in place of the number, so the output
        // reproduces the source text before resolution.
        switch (argum)
        {
            case etykieta:
                if (param != null)
                    return String.format("%7s %s", rozkaz, param);
                // A resolved label is printed as six hex digits, e.g. adres 26 gives "X00001a".
                // This matches the line-number prefix used by toString(Integer).
                return String.format("%7s X%06x", rozkaz, adres);
            case komorka :
                if (param != null)
                    return String.format("%7s %s", rozkaz, param);
                return String.format("%7s %d", rozkaz, adres);
            case wskaznik :
                if (param != null)
                    return String.format("%7s %s%s", rozkaz, wskaznik, param);
                return String.format("%7s %s%d", rozkaz, wskaznik, adres);
            case wartosc:
                if (param != null)
                    return String.format("%7s %s%s", rozkaz, wartosc, param);
                return String.format("%7s %s%d", rozkaz, wartosc, liczba);
            default:
                return String.format("%7s ", rozkaz);
        }
    }
    /**
     *  Metoda odtwarza Instrukcje w postaci linii kodu KOSTU, zawsze z numerycznym adresem lub liczba jako argumentem.
     *  Ponadto, jezeli podana liczba nie jest nullem, to przed opisem instrukcji
     *  dopisywany jest w formacie szesnastkowym adres linijki kodu.
     *  @see toString()
     *  @param nr_lini miejsce Instrukcji w kodzie KOSTU lub null
     *  @return ciag symboli tworzacy w calosci jedna linie kodu KOSTU. Dodatkowo moze miec dopisana liczbe oznaczajaca wlasna numeracje w kodzie.
     */
    public String toString(final Integer nr_lini)
    {
        // Unlike toString(), this always prints adres or liczba and ignores param, so it is meant
        // for instructions whose names are already resolved.
        switch (argum)
        {
            case etykieta:
                if (nr_lini != null)
                    return String.format("X%06x:%7s X%06x", nr_lini, rozkaz, adres);
                // Width 15 matches the "X%06x:" prefix (8 characters) plus the 7-wide order, so
                // lines with and without a number keep their columns aligned.
                return String.format("%15s X%06x", rozkaz, adres);
            case komorka :
                if (nr_lini != null)
                    return String.format("X%06x:%7s %d", nr_lini, rozkaz, adres);
                return String.format("%15s %d", rozkaz, adres);
            case wskaznik :
                if (nr_lini != null)
                    return String.format("X%06x:%7s %s%d", nr_lini, rozkaz, wskaznik, adres);
                return String.format("%15s %s%d", rozkaz, wskaznik, adres);
            case wartosc:
                if (nr_lini != null)
                    return String.format("X%06x:%7s %s%d", nr_lini, rozkaz, wartosc, liczba);
                return String.format("%15s %s%d", rozkaz, wartosc, liczba);
            default:
                if (nr_lini != null)
                    return String.format("X%06x:%7s", nr_lini, rozkaz);
                return String.format("%15s", rozkaz);
        }
    }
    /** @return kod operacji Instrukcji */
    public Rozkaz podajRozkaz()
    {
        return this.rozkaz;
    }
    /** @return rodzaj argumentu Instrukcji */
    public Argument podajArgument()
    {
        return this.argum;
    }
    /**
     *  Sprawdza czy Instrukcja ma podana alfanumerycznie nazwe etykiety lub komorki.
     *  @return param, ktory moze miec nullowa wartosc jesli taki a niej stan nie wystepuje
     */
    public String sprawdzParametr()
    {
        return this.param;
    }
    /**
     *  Zwraca podany w zrodlowym pliku alfanumeryczny argument Instrukcji
     *  do dalszego przetwarzania.
     * @see        sprawdzParametr()
     */
    String podajParam()
    {
        return this.param;
    }
    /** @return adres argumentu Instrukcji */
    public Integer podajAdres()
    {
        return this.adres;
    }
    /** @return podany dodatkowo w Instrukcji argument liczbowy */
    public BigInteger podajLiczbe()
    {
        return this.liczba;
    }
    /**
     *  Zamienia nazwe etykiety na jej adres.
     *  Gdy nazwa nie znajduje sie w mapie etykiet, rzucany jest wyjatek NumberFormatException.
     *  @param  indeks          numer linii instrukcji w kodzie KOSTU (nieuzywany)
     *  @param  logmodyf        pisarz logu (nieuzywany)
     *  @param  etykiety        mapa <nazwa etykiety, jej adres>
     *  @throws NumberFormatException   w razie gdy nie istnieje adres etykiety
     */
    void zmienEtykiete(final int indeks, final java.io.PrintWriter logmodyf, final TreeMap<String, Integer> etykiety)
        throws NumberFormatException
    {
        // Each zmien method ignores argument kinds it does not handle. All three can therefore be
        // called on every instruction.
        if (argum != Argument.etykieta)
            return;
        if (param == null)
            return;
        // The lookup result is stored before the check. A missing name therefore leaves adres null
        // and param still set, so a later call with a fuller map can retry.
        this.adres = etykiety.get(param);
        if (adres == null)
            throw new NumberFormatException("odwo\u0142anie do niezadeklarowanej etykiety " + param);
        // Clearing param marks the name as resolved. Later calls return early, and toString()
        // switches from the name to the number.
        param = null;
    }
    /**
     *  Zamienia nazwe komorki na jej adres.
     *  Gdy nazwa nie znajduje sie w mapie adresow, rzucany jest wyjatek NumberFormatException.
     *  @param  indeks          numer linii instrukcji w kodzie KOSTU (nieuzywany)
     *  @param  logmodyf        pisarz logu (nieuzywany)
     *  @param  komorki         mapa <nazwa komorki, jej adres>
     *  @throws NumberFormatException   w razie gdy nie istnieje adres komorki
     */
    void zmienAdres(final int indeks, final java.io.PrintWriter logmodyf, final TreeMap<String, Integer> komorki)
        throws NumberFormatException
    {
        // Both direct cells and pointers are resolved through the same cell-address map.
        if (argum != Argument.komorka && argum != Argument.wskaznik)
            return;
        if (param == null)
            return;
        this.adres = komorki.get(param);
        if (adres == null)
            throw new NumberFormatException("nie znaleziono adresu kom\u00f3rki " + param);
        param = null;
    }
    /**
     *  Zamienia alfanumeryczna nazwe wartosci na liczbe: najpierw szuka jej w mapie wartosci,
     *  a gdy jej tam nie ma, uzywa adresu komorki o tej nazwie.
     *  Gdy nazwy nie ma w zadnej z map, rzucany jest wyjatek NumberFormatException.
     *  @param  indeks          numer linii instrukcji w kodzie KOSTU (nieuzywany)
     *  @param  logmodyf        pisarz logu (nieuzywany)
     *  @param  wartosci        mapa <nazwa wartosci, jej liczba>
     *  @param  komorki         mapa <nazwa komorki, jej adres>
     *  @throws NumberFormatException   w razie gdy nie istnieje ani wartosc, ani adres komorki
     */
    void zmienWartosc(final int indeks, final java.io.PrintWriter logmodyf, final TreeMap<String, BigInteger> wartosci, final TreeMap<String, Integer> komorki)
        throws NumberFormatException
    {
        if (argum != Argument.wartosc)
            return;
        if (param == null)
            return;
        // A name defined as a value takes precedence over a cell of the same name. Only when it is
        // absent does the cell's address become the number, e.g. a cell at address 5 gives liczba
        // 5.
        this.liczba = wartosci.get(param);
        if (liczba == null)
        {
            final Integer adrs = komorki.get(param);
            if (adrs == null)
                throw new NumberFormatException("nie znaleziono warto\u015bci (adresu kom\u00f3rki) " + param);
            // Converts the Integer address to an arbitrary-size number through its decimal text.
            this.liczba = new BigInteger(adrs.toString());
        }
        param = null;
    }
}
