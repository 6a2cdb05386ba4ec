/*
 * Checks that ConnectionParameterValidator reports all faults in one exception, one message per
 * line, and which port and IPv4 values pass at the edges.
 */
package com.zallefen.queryadhoc.validators;

import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class ConnectionParameterValidatorTest {

    /**
     * The password is null; the passing call at 438 shows that a null password is not refused.
     */
    private static void check(int port, String databaseName, String userName, String ipAddress) throws ConnectionParameterException {
        new ConnectionParameterValidator().checkConnectionParameter(new ConnectionParameter(port, databaseName, userName, ipAddress, null));
    }

    @Test
    void everyFaultComesInOneExceptionOneMessageALine() {
        // Port 65536 is one above the largest TCP port, both names are empty and "localhost" is
        // not dotted IPv4; all four faults come back in field order.
        ConnectionParameterException ex = assertThrows(ConnectionParameterException.class, () -> check(65536, "", "", "localhost"));
        assertEquals(List.of("La valeur du port est invalide", "Le nom de la base de données ne peut être vide ou nul",
                "Le nom de l'utilisateur ne peut être vide ou nul", "Adresse IP Invalide"),
                ex.getMessage().lines().collect(Collectors.toList()));
    }

    @Test
    void onlyDottedIpv4AddressesPass() throws Exception {
        // Port 0 and an octet of 255 are both accepted at the edges.
        check(0, "db", "user", "255.0.0.1");
        // An empty octet and an octet of 256 are both refused; each address is passed as its
        // failure message.
        for (String address : List.of("10..0.1", "256.0.0.1")) {
            assertThrows(ConnectionParameterException.class, () -> check(5432, "db", "user", address), address);
        }
    }
}
