/*
 * Holds one person's name in three parts; splitFullName in KycUtils fills all three, using empty
 * strings rather than null for a missing middle or last name.
 */
package ecs.com.ideacaf.utils;

public class PersonName {
    private String firstName;
    private String middleName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
