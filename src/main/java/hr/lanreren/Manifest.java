package hr.lanreren;

public final class Manifest {

  public static final class permission {
    /**
     * Permission to use Google Cloud Messaging from device
     */
    public static final String C2D_MESSAGE = "hr.lanreren.angrybirds.permission.C2D_MESSAGE";
  }
}
