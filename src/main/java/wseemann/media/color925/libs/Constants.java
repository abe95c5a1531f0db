package wseemann.media.color925.libs;

public class Constants {
    //cuenta de la radio en el panel
    public static String email = "radio@radio-panel.example";
    public static String nombre_radio = "Radio en Vivo";
    public static String logo_eo = "http://radio-panel.example/img/logo_eo.png";
    //servidor del stream, lo llena Cliente desde el perfil
    public static String ip;
    public static String puerto;
}
