/*
 * Holds the status fields that IMS Connect reports for a request: a flag byte, an OTMA reason
 * code, a return code and a reason code. It turns the return and reason codes into readable text
 * by looking them up in two static tables that are filled once when the class loads. The setters
 * store raw values without checking them. The two message getters look up whatever code is stored
 * at the time of the call. toString combines the raw fields with both looked-up texts, and the
 * public flag constants are bit masks for testing the flag byte.
 */
package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Mensaje de estado del request recibido a través del {@link AdaptedHWSSMPL1ResponseMessage} desde IMS Connect. Esta clase
 * no se tiene que construir directamente, ya que su propósito es el de ser el receptor de la respuesta del host (IMS).
 */
public class RequestStatusMessage
{
  /**
   * Maps a numeric return code to its description; it is read only through getReturnMessage, and
   * any code without an entry yields null.
   */
  private static final Map<Integer, String> HWSSMPL1_RETURN_CODE_MESSAGES;
  
  /**
   * Maps a numeric reason code to its description; it is read only through getReasonMessage, and
   * keys missing from the table yield null.
   */
  private static final Map<Integer, String> HWSSMPL1_REASON_CODE_MESSAGES;
  
  /**
   * Runs once, when the class is initialised and before any getter can read the tables; nothing
   * outside this block adds entries.
   */
  static
  {
    HWSSMPL1_RETURN_CODE_MESSAGES = new HashMap<Integer, String>();
    // Keys are hexadecimal literals compared as plain ints, so a returnCode of 12 (0x0c) matches
    // the 0x0c entry below, not an entry for 0x12.
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x04), "Exit request error message sent to client before socket termination. The socket is disconnected for IMS");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x08), "Error detected by IMS Connect and the socket is disconnected for IMS");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x0c), "Error returned by IMS OTMA and the socket is disconnected for IMS");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x10), "Error returned by IMS OTMA when an OTMA sense code is returned in the Reason Code field of the RSM. The socket is disconnected for IMS");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x14), "Exit requests response message to HWSPWCH/PING request to be returned to client. IMS Connect keeps the socket connection because the PWCH/PING came in on a new socket connection or an existing persistent socket connection that is not in conversational mode or waiting for an ACK/NAK from the client application. IMS Connect can also determine whether to keep the connection depending upon the socket status after sending a user-defined message back to the client application");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x18), "SCI error detected. The socket is disconnected for IMS");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x1c), "OM error detected. The socket is disconnected for IMS");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x20), "IRM_TIMER value expired. The reason code value is the value of the IRM_TIMER and the socket is disconnected by IMS Connect");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x24), "A default IRM_TIMER value expired. Either the IRM_TIMER value specified was X'00' or an invalid value. The reason code value is the value specified in the IRM_TIMER field and the socket is disconnected by IMS Connect");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x28), "IRM_TIMER value expired. The reason code value is the value of the IRM_TIMER. The connection is not disconnected. The socket remains connected");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x2c), "Cancel Timer completed successfully");
    
    // The thirteen codes 0x80 to 0x8c (128 to 140) all share one generic text, so the looked-up
    // message cannot tell them apart; only the numeric code in returnCode can.
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x80), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x81), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x82), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x83), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x84), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x85), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x86), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x87), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x88), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x89), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x8a), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x8b), "DataPower return code");
    HWSSMPL1_RETURN_CODE_MESSAGES.put(Integer.valueOf(0x8c), "DataPower return code");
    
    // Reason codes live in a separate key space from return codes: the same number, such as 0x04,
    // has a different text here than in the return-code table, and which text applies depends on
    // which field holds the value.
    HWSSMPL1_REASON_CODE_MESSAGES = new HashMap<Integer, String>();
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x04), "Input data exceeds buffer size");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x05), "Negative length value");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x06), "IMS request message (IRM) length invalid");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x07), "Total message length invalid");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x08), "OTMA NAK with no sense code or RC");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x09), "Contents of buffer invalid");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x0a), "Output data exceeds buffer size");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x0b), "Invalid unicode definition");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x0c), "Invalid message, no data");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x10), "Do not know who client is");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x14), "OTMA segment length error");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x18), "FIC missing");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x1c), "LIC missing");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x20), "Sequence number error");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x22), "Unable to locate context token");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x24), "Protocol error");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x28), "Security violation");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x2c), "Message incomplete");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x30), "Incorrect message length");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x33), "Security failure: no OTMA security header");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x34), "Security failure: no security data in OTMA security header");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x35), "Security failure: no password in OTMA user data header");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x36), "Security failure: no user ID in OTMA security header");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x37), "Security failure: no password in OTMA user data and no user ID in OTMA security header");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x38), "Duplicate Client ID used; the client ID is currently in use");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x39), "Invalid token is being used: internal error");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x3a), "Invalid client status: internal error");
    // Shares its text with return code 0x2c, so one description can come from either table.
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x3b), "Cancel Timer completed successfully");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x46), "Component not found");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x47), "Function not found");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x48), "The data store was not found, or communication with the data store was stopped using an IMS Connect command");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x49), "IMS Connect in shutdown");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x4a), "The data store or IMSplex was in a stop or close process, or the IMS data store has shut down or disconnected");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x4b), "Data store communication error");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x4c), "The data store or IMSplex was stopped by command");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x4d), "A data store or IMSplex communication error was sent to the pending client");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x4e), "Security failure. RACF call failed, IMS Connect call failed. See IMS Connect error message on system console");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x4f), "IMS Connect protocol error. See IMS Connect error message on system console");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x50), "The IMSplex connection is not active. The STOPIP command was issued or the SCI address space is not active");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x5d), "Invalid commit mode of 1 specified on the RESUME TPIPE request");
    // Entries 0x5e to 0x62 carry short texts, so the reason message on its own can be brief; read
    // it together with the return code.
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x5e), "Request");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x5f), "Conversation");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x60), "Request and conversation");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x61), "Deallocate confirmed");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x62), "Deallocate abnormal termination");
    HWSSMPL1_REASON_CODE_MESSAGES.put(Integer.valueOf(0x63), "Default reason code");
  }
  
  /**
   * Raw flag byte that is tested against the RSM_FLG1 masks, for example (flag1 &
   * RSM_FLG1_ACK_NAK_REQUIRED) != 0. Both operands are sign-extended to int, so the test for 0x80
   * still works even though that bit makes the byte negative.
   */
  private byte    flag1;
  /**
   * Kept only as a raw byte; there is no lookup table for it, so toString prints just the number.
   */
  private byte    otmaReasonCode;
  /**
   * Starts at 0, which has no entry in the return-code table, so a new instance reports a null
   * return message until a mapped code is set.
   */
  private int     returnCode;
  /**
   * Starts at 0, which is also absent from the reason-code table.
   */
  private int     reasonCode;
  
  /**
   * Si está activo, implica que hay un mensaje asíncrono en cola.
   */
  public static final byte RSM_FLG1_ASYNCHRONOUS_MESSAGE_QUEUED        = (byte)0x80;
  
  /**
   * Si está activo, implica que el mensaje es conversacional.
   */
  public static final byte RSM_FLG1_CONVERSATIONAL_OUTPUT_MESSAGE      = (byte)0x40;
  
  /**
   * Si está activo, implica que el cliente debe responder con un ACK o NAK.
   */
  public static final byte RSM_FLG1_ACK_NAK_REQUIRED                   = (byte)0x20;
  
  /**
   * Máscara para determinar si un {@link RequestStatusMessage} requiere ACK/NAK.
   */
  public static final byte CSM_FLG1_ACK_NAK_REQUIRED_MASK              = (byte)0x20;
  
  
  public byte getFlag1()
  {
    return flag1;
  }
  
  public void setFlag1(byte flag1)
  {
    this.flag1 = flag1;
  }
  
  public byte getOtmaReasonCode()
  {
    return otmaReasonCode;
  }
  
  public void setOtmaReasonCode(byte otmaReasonCode)
  {
    this.otmaReasonCode = otmaReasonCode;
  }
  
  public int getReturnCode()
  {
    return returnCode;
  }
  
  public void setReturnCode(int returnCode)
  {
    // Any int is accepted; a value with no table entry is stored as given and simply produces a
    // null message.
    this.returnCode = returnCode;
  }
  
  public String getReturnMessage()
  {
    // Boxes the current code and looks it up on every call, so the text always follows the latest
    // setReturnCode value; for example, 0x20 returns the IRM_TIMER text and 5 returns null.
    return HWSSMPL1_RETURN_CODE_MESSAGES.get(Integer.valueOf(returnCode));
  }
  
  public int getReasonCode()
  {
    return reasonCode;
  }
  
  public void setReasonCode(int reasonCode)
  {
    this.reasonCode = reasonCode;
  }
  
  public String getReasonMessage()
  {
    // Same lookup as getReturnMessage but against the reason-code table; for example, 0x28 yields
    // "Security violation".
    return HWSSMPL1_REASON_CODE_MESSAGES.get(Integer.valueOf(reasonCode));
  }
  
  @Override
  public String toString()
  {
    // Builds a single-line summary that mixes raw values with their looked-up texts, and it is
    // safe to call before any setter runs.
    StringBuilder builder = new StringBuilder();
    builder.append("RequestStatusMessage [flag1=");
    // Appended as a signed decimal byte, so a flag value of 0x80 prints as -128 and 0x20 prints as
    // 32.
    builder.append(flag1);
    builder.append(", otmaReasonCode=");
    builder.append(otmaReasonCode);
    builder.append(", returnCode=");
    builder.append(returnCode);
    builder.append(", reasonCode=");
    builder.append(reasonCode);
    builder.append(", returnMessage=");
    // An unmapped code gives a null message, which StringBuilder appends as the text "null" rather
    // than throwing.
    builder.append(getReturnMessage());
    builder.append(", reasonMessage=");
    builder.append(getReasonMessage());
    builder.append("]");
    return builder.toString();
  }
  
}
