/*
 * Validates connection settings by running every field check. Each check returns an error message
 * or an empty string. The non-empty messages are joined with newlines into a single
 * ConnectionParameterException, so the caller sees all problems at once.
 */
package com.zallefen.queryadhoc.validators;

import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.model.ConnectionParameter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ConnectionParameterValidator {

    public void checkConnectionParameter(ConnectionParameter connectionParameter) throws ConnectionParameterException {
        // All four checks run even after one fails, and the list order sets the order of the
        // messages.
        List<String> errors = Arrays.asList(checkPort(connectionParameter.getPort()),
                checkDataBaseName(connectionParameter.getDatabaseName()), checkUserName(connectionParameter.getUserName()),
                checkIpAddress(connectionParameter.getIpAddress()));

        String message = errors.stream().filter(e -> !e.isEmpty()).collect(Collectors.joining("\n"));
        if (!message.isEmpty()) {
            throw new ConnectionParameterException(message);
        }
    }

    private String checkPort(int port) {
        // The accepted range is 0 to 65535 inclusive, so port 0 passes.
        if (port < 0 || port > 65535) {
            return "La valeur du port est invalide";
        }
        return "";
    }

    private String checkDataBaseName(String dataBaseName) {
        if (dataBaseName == null || dataBaseName.isEmpty()) {
            return "Le nom de la base de données ne peut être vide ou nul";
        }
        return "";
    }

    private String checkUserName(String userName) {
        if (userName == null || userName.isEmpty()) {
            return "Le nom de l'utilisateur ne peut être vide ou nul";
        }
        return "";

    }

    private String checkIpAddress(String ipAddress) {
        if (ipAddress == null || ipAddress.isEmpty()) {
            return "Adresse IP Invalide";
        }
        // The limit of -1 keeps trailing empty fields. For example, "1.2.3.4." splits into five
        // parts and is rejected, whereas the default split would drop the empty last part and see
        // four.
        String[] tab = ipAddress.split("\\.", -1);
        if (tab.length != 4) {
            return "Adresse IP Invalide";
        }
        if (!checkIpAdressPart(tab)) {
            return "Adresse IP Invalide";
        }
        return "";

    }

    private boolean checkIpAdressPart(String[] tab) {
        try {
            // An empty or non-numeric part throws NumberFormatException, which the catch turns
            // into false.
            int part1 = Integer.parseInt(tab[0]);
            int part2 = Integer.parseInt(tab[1]);
            int part3 = Integer.parseInt(tab[2]);
            int part4 = Integer.parseInt(tab[3]);
            return part1 >= 0 && part1 <= 255 && part2 >= 0 && part2 <= 255
                    && part3 >= 0 && part3 <= 255 && part4 >= 0 && part4 <= 255;

        } catch (Exception ex) {
            return false;
        }

    }
}
