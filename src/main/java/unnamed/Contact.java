package unnamed;

/**
 * One entry of the SIM phone book.
 */
public class Contact {
    public String name;
    public String number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
