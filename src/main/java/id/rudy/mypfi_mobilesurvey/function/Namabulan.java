/*
 * Maps a two-digit month code from "01" to "12" to an Indonesian month name in one of three
 * styles: upper case, title case or three-letter abbreviation. Any other input, including a code
 * without its leading zero, yields "Invalid Bulan". A null argument throws NullPointerException,
 * since Java's switch on a String dereferences it.
 */
package id.rudy.mypfi_mobilesurvey.function;

public class Namabulan {


    /**
     * Full upper-case name; for example, "03" returns "MARET", while "3" matches no case and
     * returns "Invalid Bulan".
     */
    public String nmbulan (String angka){
        String bulan ="Invalid Bulan" ;
        switch (angka){
            case "01":
                bulan = "JANUARI";
                break;
            case "02":
                bulan = "FEBRUARI";
                break;
            case "03":
                bulan = "MARET";
                break;
            case "04":
                bulan = "APRIL";
                break;
            case "05":
                bulan = "MEI";
                break;
            case "06":
                bulan = "JUNI";
                break;
            case "07":
                bulan = "JULI";
                break;
            case "08":
                bulan = "AGUSTUS";
                break;
            case "09":
                bulan = "SEPTEMBER";
                break;
            case "10":
                bulan = "OKTOBER";
                break;
            case "11":
                bulan = "NOVEMBER";
                break;
            case "12":
                bulan = "DESEMBER";
                break;

        }
        return bulan;
    }

    /**
     * Same mapping in title case; it is the only static variant, so it can be called without an
     * instance.
     */
    public static String nmbulan1 (String angka){
        String bulan ="Invalid Bulan" ;
        switch (angka){
            case "01":
                bulan = "Januari";
                break;
            case "02":
                bulan = "Februari";
                break;
            case "03":
                bulan = "Maret";
                break;
            case "04":
                bulan = "April";
                break;
            case "05":
                bulan = "Mei";
                break;
            case "06":
                bulan = "Juni";
                break;
            case "07":
                bulan = "Juli";
                break;
            case "08":
                bulan = "Agustus";
                break;
            case "09":
                bulan = "September";
                break;
            case "10":
                bulan = "Oktober";
                break;
            case "11":
                bulan = "November";
                break;
            case "12":
                bulan = "Desember";
                break;

        }
        return bulan;
    }

    /**
     * Three-letter abbreviations; the codes are not always the first three letters, for example
     * "08" gives "AGS", and "05" gives "MEI", the same as the full name.
     */
    public String nmbulan2 (String angka){
        String bulan ="Invalid Bulan" ;
        switch (angka){
            case "01":
                bulan = "JAN";
                break;
            case "02":
                bulan = "FEB";
                break;
            case "03":
                bulan = "MAR";
                break;
            case "04":
                bulan = "APR";
                break;
            case "05":
                bulan = "MEI";
                break;
            case "06":
                bulan = "JUN";
                break;
            case "07":
                bulan = "JUL";
                break;
            case "08":
                bulan = "AGS";
                break;
            case "09":
                bulan = "SEP";
                break;
            case "10":
                bulan = "OKT";
                break;
            case "11":
                bulan = "NOV";
                break;
            case "12":
                bulan = "DES";
                break;

        }
        return bulan;
    }
}
