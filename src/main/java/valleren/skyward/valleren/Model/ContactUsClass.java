package valleren.skyward.valleren.Model;

/**
 * One contact row of the Contact Us screen: unit title, phone numbers, email ids and address.
 */
public class ContactUsClass {
    String name, phone, email, address;

    /**
     * Values are kept as given; phone and email each hold all of the unit's numbers or ids in one
     * string.
     */
    public ContactUsClass(String name, String phone, String email, String address) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
