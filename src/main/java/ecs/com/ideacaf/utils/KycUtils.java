/*
 * Turns UIDAI e-KYC proof-of-address data into the app's SimpleRecord address shape and turns
 * addresses and names back into display strings. buildAddress spreads the address parts of a
 * KycRes over a record's numbered values and named parts. fillAddressLines rebuilds the first two
 * lines from those named parts, and formatAddress flattens a record into one line. The other
 * helpers split or merge person names, hex-encode bytes, test for empty strings and strip
 * punctuation.
 */
package ecs.com.ideacaf.utils;

import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;

import java.util.ArrayList;
import java.util.List;

public class KycUtils {
    /**
     * Returns 3 as soon as any code equals AS, JK or NE, ignoring case, and 8 otherwise; for
     * {"MH", "jk"} the loop stops at "jk" with 3, and an empty array gives 8. A null element
     * throws NullPointerException.
     */
    public static int getCodeLengthForStates(String[] codes){
        int length = 8;
        for(String code: codes){
            if(code.equalsIgnoreCase("AS") || code.equalsIgnoreCase("JK") || code.equalsIgnoreCase("NE")){
                length = 3;
                break;
            }
        }
        return length;
    }

    /**
     * Assumes kyc, its uid data and its proof-of-address part are all non-null; every getter chain
     * below dereferences them without a check.
     */
    public static SimpleRecord buildAddress(KycRes kyc){
        SimpleRecord res = new SimpleRecord();
        List<String> lines = new ArrayList<>();

        StringBuffer line0 = new StringBuffer();
        StringBuffer line1 = new StringBuffer();
        StringBuffer line2 = new StringBuffer();

        if(kyc.getUidData().getPoa().getCo() != null){
            line0.append(kyc.getUidData().getPoa().getCo());
        }

        if(kyc.getUidData().getPoa().getHouse() != null){
            if(line0.toString().length() > 0)
                line0.append(", ");
            line0.append(kyc.getUidData().getPoa().getHouse());
        }

        // The landmark stands in for the first line only when care-of and house are both missing
        // or blank.
        if((line0.toString().trim().length() == 0) && kyc.getUidData().getPoa().getLm() != null){
            line0.append(kyc.getUidData().getPoa().getLm());
        }

        // Blank lines are skipped rather than added, so later lines move up: with only street
        // "Main St" and post office "Central" present, the first value is "Main St", the second
        // "Central", and the third keeps its ".".
        if(line0.toString().trim().length() != 0){
            lines.add(line0.toString());
        }

        if(kyc.getUidData().getPoa().getStreet() != null){
            line1.append(kyc.getUidData().getPoa().getStreet());
        }

        if(kyc.getUidData().getPoa().getLoc() != null){
            if(line1.toString().length() > 0)
                line1.append(", ");
            line1.append(kyc.getUidData().getPoa().getLoc());
        }

        if(line1.toString().trim().length() != 0){
            lines.add(line1.toString());
        }

        if(kyc.getUidData().getPoa().getPo() != null){
            line2.append(kyc.getUidData().getPoa().getPo());
        }

        if(kyc.getUidData().getPoa().getSubdist() != null){
            if(line2.toString().length() > 0)
                line2.append(", ");
            line2.append(kyc.getUidData().getPoa().getSubdist());
        }

        if(line2.toString().trim().length() != 0){
            lines.add(line2.toString());
        }

        // The "." default keeps each of the three line values non-empty when fewer than three
        // lines were built.
        res.setFirstValue(".");
        res.setSecondValue(".");
        res.setThirdValue(".");

        if(lines.size() > 0){
            res.setFirstValue(lines.get(0));
        }

        if(lines.size() > 1){
            res.setSecondValue(lines.get(1));
        }

        if(lines.size() > 2){
            res.setThirdValue(lines.get(2));
        }

        // The numbered values map as fourth vtc, fifth district, sixth state, seventh landmark,
        // eighth postal code and ninth the fixed "India"; these are copied even when null.
        res.setFourthValue(kyc.getUidData().getPoa().getVtc());
        res.setFifthValue(kyc.getUidData().getPoa().getDist());
        res.setSeventhValue(kyc.getUidData().getPoa().getLm());
        res.setSixthValue(kyc.getUidData().getPoa().getState());
        res.setNinthValue("India");
        res.setEighthValue(kyc.getUidData().getPoa().getPc());

        // Each named part is set only when its source is non-null, so a missing part leaves that
        // field as the new SimpleRecord had it.
        if(kyc.getUidData().getPoa().getHouse() != null){
            res.setHouseNumber(kyc.getUidData().getPoa().getHouse());
        }

        if(kyc.getUidData().getPoa().getStreet() != null){
            res.setStreetAddress(kyc.getUidData().getPoa().getStreet());
        }

        if(kyc.getUidData().getPoa().getLoc() != null){
            res.setLocality(kyc.getUidData().getPoa().getLoc());
        }

        if(kyc.getUidData().getPoa().getCo() != null){
            res.setCareOf(kyc.getUidData().getPoa().getCo());
        }

        return res;
    }

    /**
     * Fills the first two address lines of a typed or copied address from its parts, the way
     * buildAddress composes them: care-of and house, then street and locality.
     */
    public static void fillAddressLines(SimpleRecord addr){
        // Overwrites the first two values and leaves the third untouched; with care-of "S/O R" and
        // an empty house, the first value becomes "S/O R".
        addr.setFirstValue(joinParts(addr.getCareOf(), addr.getHouseNumber()));
        addr.setSecondValue(joinParts(addr.getStreetAddress(), addr.getLocality()));
    }

    /**
     * Returns the other part when one is null or empty, so two empty inputs yield the second
     * argument, which may be null; ", " is inserted only when both have text.
     */
    private static String joinParts(String first, String second){
        if(first == null || first.length() == 0)
            return second;
        if(second == null || second.length() == 0)
            return first;
        return first + ", " + second;
    }

    /**
     * Splits at the first and last space: "Ram Kumar Singh" gives Ram / Kumar / Singh, "Ram Singh"
     * gives Ram / "" / Singh, and "Ram" stays whole with empty middle and last names. A null name
     * throws NullPointerException.
     */
    public static PersonName splitFullName(String personName){
        int firstSpace = personName.indexOf(' ');
        int lastSpace = personName.lastIndexOf(' ');
        String firstName = personName;
        String middleName = "";
        String lastName = "";
        if(firstSpace >= 0){
            firstName = personName.substring(0, firstSpace);
            if(lastSpace > firstSpace){
                middleName = personName.substring(firstSpace + 1, lastSpace);
            }
            lastName = personName.substring(lastSpace + 1, personName.length());
        }
        PersonName ret = new PersonName();
        ret.setFirstName(firstName);
        ret.setMiddleName(middleName);
        ret.setLastName(lastName);
        return ret;
    }

    /**
     * Joins the non-empty values with ", " in the order first, second, third, fourth, seventh,
     * fifth, sixth, ninth; a "." placeholder counts as non-empty and is included.
     */
    public static String formatAddress(SimpleRecord addr){
        StringBuffer buffer = new StringBuffer();

        if(addr.getFirstValue() != null && addr.getFirstValue().length() > 0){
            buffer.append(addr.getFirstValue());
        }

        if(addr.getSecondValue() != null && addr.getSecondValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getSecondValue());
        }

        if(addr.getThirdValue() != null && addr.getThirdValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getThirdValue());
        }

        if(addr.getFourthValue() != null && addr.getFourthValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getFourthValue());
        }

        if(addr.getSeventhValue() != null && addr.getSeventhValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getSeventhValue());
        }

        if(addr.getFifthValue() != null && addr.getFifthValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getFifthValue());
        }

        if(addr.getSixthValue() != null && addr.getSixthValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getSixthValue());
        }


        if(addr.getNinthValue() != null && addr.getNinthValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(", ");
            }
            buffer.append(addr.getNinthValue());
        }

        // The eighth value follows " - " unless it is the only text, giving for example "Main St,
        // Pune, MH, India - 411001", or just "411001" when nothing else is set.
        if(addr.getEighthValue() != null && addr.getEighthValue().length() > 0){
            if(buffer.toString().length() > 0){
                buffer.append(" - ");
            }
            buffer.append(addr.getEighthValue());
        }

        return buffer.toString();
    }


    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Joins the non-empty parts in order with single spaces, so ("Ram", null, "Singh") gives "Ram
     * Singh"; when all three are null or empty, part1 is returned as it was passed.
     */
    public static String mergeNameParts(String part1, String part2, String part3){
        String personName = part2;
        if(KycUtils.isNullOrEmpty(personName)){
            personName = part1;
        }else{
            if(!KycUtils.isNullOrEmpty(part1)){
                personName = part1 + " " + personName;
            }
        }

        if(!KycUtils.isNullOrEmpty(part3)){
            if(KycUtils.isNullOrEmpty(personName)){
                personName = part3;
            }else{
                personName = personName + " " + part3;
            }
        }

        return personName;
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];

        for(int i = 0; i < bytes.length; ++i) {
            // Masking with 255 reads the signed byte as 0 to 255, so -1 becomes 255 and encodes as
            // "FF" rather than giving a negative index; 10 encodes as "0A".
            int v = bytes[i] & 255;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 15];
        }

        return new String(chars);
    }

    public static boolean isNullOrEmpty(String data){
        return data == null || data.length() == 0;
    }

    /**
     * Removes each listed punctuation mark but keeps letters, digits, spaces, underscore,
     * backslash, semicolon, equals, brackets, pipe and tilde, so "A-12/B, Road." becomes "A12B
     * Road". A null input throws NullPointerException.
     */
    public static String stripSpecialCharacters(String data){
        return  data.replaceAll("[\\/<>$\\-+.^:,?(){}#%!@^&*'`\"]","");
    }
}
