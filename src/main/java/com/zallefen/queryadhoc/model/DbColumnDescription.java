/*
 * Holds a read-only description of one table column: its name, data type, size, decimal-part size,
 * position and, for DATE columns only, a normalized date pattern. The constructor stores the plain
 * values and then derives the pattern through finalFormatDate, so a DATE column with an
 * unrecognized pattern is never created: the IllegalFormatDateException propagates from the
 * constructor. For lengths 6 and 8, the compact pattern is rebuilt with the separator between its
 * parts. For lengths 4, 7 and 10 it is kept unchanged. For non-DATE columns, or a null or empty
 * pattern, the stored pattern is null.
 */
package com.zallefen.queryadhoc.model;

import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.IllegalFormatDateException;

/**
 * Decrit une colonne d'une entite dans une base de donnees
 */
public class DbColumnDescription {

    private final String name;
    private final TypeDonnee typeDonnee;

    private final int taille;
    private final int taillePartieDecimale;

    private final String formatDate;
    private final int position;

    /**
     * @param name                 nom de la colonne
     * @param typeDonnee           type de la données de la colonne
     * @param taille               taille de la colonne
     * @param position             position de la colonne dans la table
     * @param formatDate           format de la date
     * @param separateurDate       separateur de la date
     * @param taillePartieDecimale taille de la partie decimale
     * @throws IllegalFormatDateException si le format de la date n'est pas supporte
     */
    public DbColumnDescription(String name, TypeDonnee typeDonnee, int taille, int position, String formatDate,
                               String separateurDate, int taillePartieDecimale) throws
            IllegalFormatDateException {
        this.name = name;
        this.typeDonnee = typeDonnee;
        this.taille = taille;
        this.position = position;
        this.taillePartieDecimale = taillePartieDecimale;
        // Runs after the other fields are set and is the only step that can throw, so a failing
        // DATE pattern aborts construction.
        this.formatDate = finalFormatDate(typeDonnee, formatDate, separateurDate);
    }

    public String getName() {
        return name;
    }

    public TypeDonnee getTypeDonnee() {
        return typeDonnee;
    }

    public int getTaille() {
        return taille;
    }

    public int getTaillePartieDecimale() {
        return taillePartieDecimale;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Shows only name and position, not type, size or date pattern.
        return "DbColumnDescription{" + "name=" + name + ", position=" + position + '}';
    }

    /**
     * The separator is pasted in as given; for lengths 4, 7 and 10 it is ignored.
     */
    private String finalFormatDate(TypeDonnee typeDonnee, String formatDate, String separateurDate) throws IllegalFormatDateException {
        if (typeDonnee == TypeDonnee.DATE && formatDate != null && !formatDate.isEmpty()) {
            String year = "yyyy";
            String month = "MM";
            String day = "dd";
            // Only the exact text "yyyy" is accepted here; any other 4-character pattern falls
            // through to the throw at the end.
            if (formatDate.length() == 4) {
                if (formatDate.equals(year)) {
                    return formatDate;
                }
            } else if (formatDate.length() == 6) {
                // Example with separator "-": "yyyyMM" gives "yyyy-MM", and "MMyyyy" fails
                // startsWith(year) and gives "MM-yyyy".
                if (formatDate.contains(year) && formatDate.contains(month)) {
                    if (formatDate.startsWith(year)) {
                        return year + separateurDate + month;
                    }
                    return month + separateurDate + year;
                }
            } else if (formatDate.length() == 7) {
                // A 7-character pattern is taken as already separated, for example "MM/yyyy", and
                // kept unchanged.
                if (formatDate.contains(year) && formatDate.contains(month)) {
                    return formatDate;
                }
            } else if (formatDate.length() == 8) {
                // Example with separator "/": "ddMMyyyy" starts with dd and ends with yyyy, giving
                // "dd/MM/yyyy"; "yyyyMMdd" gives "yyyy/MM/dd".
                if (formatDate.contains(year) && formatDate.contains(month) && formatDate.contains(day)) {
                    if (formatDate.startsWith(year)) { // yyyyxMMxdd ou yyyyxddxMM
                        if (formatDate.endsWith(day)) {
                            return year + separateurDate + month + separateurDate + day;
                        }
                        return year + separateurDate + day + separateurDate + month;
                    }
                    if (formatDate.startsWith(month)) { // MMxyyyyxdd ou MMxddxyyyy
                        if (formatDate.endsWith(day)) { // MMxyyyyxdd
                            return month + separateurDate + year + separateurDate + day;
                        }
                        return month + separateurDate + day + separateurDate + year;
                    }
                    if (formatDate.startsWith(day)) { // ddxMMxyyyy ou ddxyyyyxMM
                        if (formatDate.endsWith(year)) { // ddxMMxyyyy
                            return day + separateurDate + month + separateurDate + year;
                        }
                        return day + separateurDate + year + separateurDate + month;
                    }
                    throw new IllegalFormatDateException(formatDate);
                }

            } else if (formatDate.length() == 10) {
                // A 10-character pattern is taken as already separated, for example "dd/MM/yyyy",
                // and kept unchanged.
                if (formatDate.contains(year) && formatDate.contains(month) && formatDate.contains(day)) {
                    return formatDate;
                }
            }
            // Reached for any other length, or when a required token is missing, for example
            // "yyMMdd" (length 6 without yyyy).
            throw new IllegalFormatDateException(formatDate);
        }
        return null;
    }

}
