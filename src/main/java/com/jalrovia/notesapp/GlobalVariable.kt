package com.jalrovia.notesapp

import com.jalrovia.notesapp.asistencia.diaria.ParamAsistencia

/**
 * Process-wide state shared by every activity; it lives only as long as the app process, so values
 * set here are gone after the process is recreated.
 */
object GlobalVariable {
      var usuarioLog = "0"
    var codNotes = "0"
    var nomAlumno = ""
    var datosConsulta  = ParamAsistencia()
    // Base address of the school's server; every server URL is built from it.
    var urlServidor = "https://server.example/appkotling/"
}
