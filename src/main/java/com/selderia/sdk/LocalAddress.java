/*
 * Picks one local network address as text by walking every interface's addresses in enumeration
 * order and counting those that match an IPv4-or-not preference. get_ip does the walk and uses
 * is_ipv4, a hand-written dotted-decimal parser with range checks, to decide which side of the
 * preference each address falls on. The two methods share no state.
 */
package com.selderia.sdk;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LocalAddress {
    /**
     * prop is a zero-based position among matching addresses only, counted across all interfaces;
     * for example, prop 1 with prefer_ipv4 true returns the second address that passes is_ipv4.
     * With prefer_ipv4 false, every address that is_ipv4 rejects matches, IPv6 text included.
     * Returns null when fewer than prop+1 addresses match or the interface list cannot be read.
     */
    public static String get_ip(int prop, boolean prefer_ipv4)
    {
        try {
            Enumeration connections = NetworkInterface.getNetworkInterfaces();

            // Counts only the addresses that matched, so skipped and non-matching ones never use
            // up a position.
            int index = 0;
            while (connections.hasMoreElements()) {
                NetworkInterface con = (NetworkInterface) connections.nextElement();
                for (Enumeration uris = con.getInetAddresses(); uris.hasMoreElements();) {
                    InetAddress uri = (InetAddress) uris.nextElement();

                    //skip loopback, wildcard and multicast addresses
                    if (uri.isLoopbackAddress() || uri.isAnyLocalAddress() || uri.isMulticastAddress())
                        continue;

                    String ip = uri.getHostAddress();

                    //check preference
                    if (prefer_ipv4 == is_ipv4(ip)) {
                        //return the address at the requested index
                        if (index == prop)
                            return ip;

                        //increase index
                        index++;
                    }
                }
            }
        }
        catch (SocketException ex) {
            // A failed interface query falls through to the null return.
            ex.printStackTrace();
        }

        //default
        return null;
    }

    public static boolean is_ipv4(String ip)
    {
        int[] tmp = {0, 0, 0, 0};
        int idx = 0, val = 0, len = ip.length();
        for (int i = 0; i < len; i++) {
            int ch = ip.charAt(i);

            //0~9
            if (ch >= 0x30 && ch <= 0x39) {
                val = val * 10 + (ch - 0x30);
                continue;
            }

            //'.' -> next node
            if (ch != '.' || idx >= 3)
                return false;

            //record and continue
            tmp[idx++] = val;
            val = 0;
        }

        //final value
        tmp[3] = val;

        //check range
        if (idx != 3 || tmp[0] <= 0 || tmp[0] >= 0xFF || tmp[0] == 0x7F ||
                tmp[1] >= 0xFF || tmp[2] >= 0xFF || tmp[3] <= 0 || tmp[3] >= 0xFF)
            return false;

        return true;
    }
}
